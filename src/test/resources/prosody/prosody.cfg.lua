-- Debian's prosody as the chat server of the tests, on loopback only:
--   mkdir -p /tmp/psdapp-prosody && prosody --config src/test/resources/prosody/prosody.cfg.lua
-- The app logs in without SASL (XmppConnectionManager), hence legacyauth; accounts are made by
-- in-band registration. JIDs take the host the shipped api_sh0*.json names (xmppHost, and
-- xmppServiceName for the stream), so both are served.
run_as_root = true
pidfile = "/tmp/psdapp-prosody/prosody.pid"
data_path = "/tmp/psdapp-prosody"
certificates = "/etc/prosody/certs"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
admin_socket = "/tmp/psdapp-prosody/admin.sock"
modules_enabled = { "roster", "saslauth", "legacyauth", "register", "disco", "ping" }
modules_disabled = { "s2s", "tls", "admin_shell", "offline", "c2s_csi" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
registration_throttle_max = 1000
authentication = "internal_plain"
storage = "internal"
log = { { levels = { min = "warn" }, to = "console" } }
VirtualHost "127.0.0.1"
VirtualHost "localhost"
