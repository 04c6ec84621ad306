"""Stand-in for the app's backend, which can't be had: answers the app's requests from data.json
at the app's data_http setting, 127.0.0.1:8642.
"""
import json, os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
# the filter of each brand and model id
KIND = {s["id"]: {"品牌": "subTypeId", "车型": "modelId"}[c["name"]] for t in DATA["types"] for c in t["data"] for s in c["data"]}


def company_list(q, host):
	found = [c for c in DATA["companies"] if q.get("queryStr", "") in c["name"]
			and all(q[k] in c["types"] and KIND.get(q[k], k) == k for k in ("topTypeId", "modelId", "subTypeId") if q.get(k))]
	page, size = int(q.get("page") or 1), int(q.get("pageSize") or 10)
	rows = [{"id": c["id"], "name": c["name"], "aboutWe": c["aboutWe"], "img": "http://%s/img/%s" % (host, c["img"])}
			for c in found[(page - 1) * size:page * size]]
	return {"amount": len(found), "data": rows}


def answer(q, host):
	method = q.get("method")
	if method == "queryCompanyTypes":
		top = [t for t in DATA["types"] if t["id"] == q.get("topTypeId")]
		return {"amount": len(top[0]["data"]), "data": top[0]["data"]} if top else None
	if method == "queryCompanyList":
		return company_list(q, host)
	if method == "queryVersion":
		version = dict(DATA["version"], url="http://%s%s" % (host, DATA["version"]["file"]))
		return {"amount": 1, "data": version}
	if method == "queryCompanyDetail":
		c = [c for c in DATA["companies"] if c["id"] == q.get("id")]
		return c and "<h1>%(name)s</h1><p>%(aboutWe)s</p>" % c[0]
	return DATA["pages"].get(method) if q.get("isPage") == "1" else None


class Handler(BaseHTTPRequestHandler):
	def do_GET(self):
		url = urlparse(self.path)
		if url.path.startswith("/img/"):
			path = os.path.join(HERE, "img", os.path.basename(url.path))
			if os.path.isfile(path):
				return self.send(open(path, "rb").read(), "image/png")
		elif url.path == "/api":
			body = answer({k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}, self.headers["Host"])
			if isinstance(body, str):
				return self.send(body.encode(), "text/html; charset=utf-8")
			if body:
				return self.send(json.dumps(body, ensure_ascii=False).encode(), "application/json; charset=utf-8")
		self.send_error(404)

	def send(self, body, kind):
		self.send_response(200)
		self.send_header("Content-Type", kind)
		self.end_headers()
		self.wfile.write(body)


if __name__ == "__main__":
	ThreadingHTTPServer(("127.0.0.1", 8642), Handler).serve_forever()
