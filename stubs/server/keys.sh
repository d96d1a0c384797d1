#!/bin/sh
# Stand-in backend (see java/stub/Server.java): makes its TLS key for api.shop.example and s.beautyshop.example
# and a trust store holding its certificate, in the work dir given as $1 (only when the key is not there yet).
set -e
d=$1
[ -f "$d/server.p12" ] && exit 0
mkdir -p "$d"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 -dname CN=api.shop.example \
	-ext SAN=dns:api.shop.example,dns:s.beautyshop.example -storetype PKCS12 -keystore "$d/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias server -keystore "$d/server.p12" -storepass changeit -file "$d/server.cer"
keytool -importcert -noprompt -alias server -file "$d/server.cer" -storetype PKCS12 -keystore "$d/truststore.p12" -storepass changeit
