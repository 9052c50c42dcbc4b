#!/usr/bin/env python3
"""A stand-in for the app builder's API server (Constants.BASE_URL), which can't be had here; not
the real API. Serves the one call the app makes, ApiService.createUser: POST /api/data with a JSON
body {app_id, table_name, data}. It stores the row in memory under its table with a new unique id
and the time as created_at, and answers 200 with the row (id, provider, created_at and the data's
fields); a body without them gets 400. Usage: python3 stubs/api_server.py PORT (on 127.0.0.1)."""
import json
import sys
import uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, HTTPServer

tables = {}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path.split("?")[0] != "/api/data":
            return self.answer(404, {"message": "Not found"})
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            app_id, table, data = body["app_id"], body["table_name"], dict(body["data"])
        except (ValueError, KeyError, TypeError):
            return self.answer(400, {"message": "app_id, table_name and data are required"})
        row = {**data, "id": str(uuid.uuid4()), "created_at": datetime.now(timezone.utc).isoformat()}
        row.setdefault("provider", None)
        tables.setdefault((app_id, table), []).append(row)
        self.answer(200, row)

    def answer(self, code, payload):
        out = json.dumps(payload).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def log_message(self, format, *args):
        print(f"{self.address_string()} {format % args}", flush=True)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
