#!/usr/bin/env bash
# Test key material for the AWS stand-in (stubs/standin/AwsServer.java) and the broker's TLS
# listener (scripts/mosquitto.conf), made on this machine when a run starts; none is committed.
#   scripts/aws-certs.sh DIR              a local test CA (ca.pem, ca.key), a server certificate for
#                                         the AWS host names (server.pem, server.key, server.p12) and
#                                         a trust store holding the CA (truststore.p12); all
#                                         passwords "standin". Kept when DIR has them already.
#   scripts/aws-certs.sh DIR client NAME  a client key (PKCS#1 PEM, as AWS IoT hands it out), its
#                                         public key and a certificate the CA issued for it:
#                                         DIR/NAME.key, DIR/NAME.pub, DIR/NAME.pem
set -euo pipefail
mkdir -p "$1"
cd "$1"
if [ "${2:-}" = client ]; then
  openssl genrsa -traditional -out "$3.key" 2048 2>/dev/null
  openssl rsa -in "$3.key" -pubout -out "$3.pub" 2>/dev/null
  openssl req -new -key "$3.key" -subj "/CN=AWS IoT Certificate" |
    openssl x509 -req -CA ca.pem -CAkey ca.key -set_serial "0x$(openssl rand -hex 16)" -days 365 -out "$3.pem" 2>/dev/null
  exit 0
fi
[ -f truststore.p12 ] && exit 0
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.pem -days 3650 -subj "/CN=Local test CA" \
  -addext basicConstraints=critical,CA:TRUE -addext keyUsage=critical,keyCertSign,cRLSign 2>/dev/null
openssl req -newkey rsa:2048 -nodes -keyout server.key -subj "/CN=*.iot.ap-south-1.amazonaws.com" 2>/dev/null |
  openssl x509 -req -CA ca.pem -CAkey ca.key -set_serial "0x$(openssl rand -hex 16)" -days 3650 -out server.pem \
    -extfile <(echo "subjectAltName=DNS:*.iot.ap-south-1.amazonaws.com,DNS:iot.ap-south-1.amazonaws.com,DNS:cognito-identity.ap-south-1.amazonaws.com,DNS:localhost,IP:127.0.0.1") 2>/dev/null
chmod go+r server.key  # mosquitto started as root reads it as user mosquitto
openssl pkcs12 -export -in server.pem -inkey server.key -name server -out server.p12 -passout pass:standin
keytool -importcert -noprompt -alias standin-ca -file ca.pem -keystore truststore.p12 -storetype PKCS12 -storepass standin >/dev/null 2>&1
