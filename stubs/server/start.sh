#!/bin/bash
# Replacement of the app's backend for local runs and tests: starts stubs/server/Server.java on 127.0.0.1:80 (http)
# and :443 (https), serving stubs/catalogue. Needs root (ports below 1024). Makes, when missing,
# target/stub-server/{server.p12, server.pem (the certificate, e.g. for curl --cacert), truststore.p12, hosts};
# log in target/stub-server/server.log, pid in server.pid. Stop it with stubs/server/stop.sh.
# With --with-parent (as Maven runs it before the tests) the server ends when the calling process ends.
# A client JVM reaches it with:
#   -Djdk.net.hosts.file=target/stub-server/hosts -Djavax.net.ssl.trustStore=target/stub-server/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=stubserver -Djavax.net.ssl.trustStoreType=PKCS12
set -e
cd "$(dirname "$0")/../.."
D=target/stub-server
PW=stubserver
HOSTS="www.adkeys.example stickerapi.example apps-policy.example backend.example api.example sticker-files.example store.example files.example play.google.com"
mkdir -p $D
if [ ! -f $D/server.p12 ]; then
    rm -f $D/truststore.p12
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server \
        -ext "SAN=$(echo dns:$HOSTS | sed 's/ /,dns:/g')" \
        -storetype PKCS12 -keystore $D/server.p12 -storepass $PW -keypass $PW
fi
if [ ! -f $D/truststore.p12 ]; then
    keytool -exportcert -rfc -alias stub -keystore $D/server.p12 -storepass $PW -file $D/server.pem
    keytool -importcert -noprompt -alias stub -file $D/server.pem -storetype PKCS12 -keystore $D/truststore.p12 -storepass $PW
fi
[ -f $D/hosts ] || echo "127.0.0.1 localhost $HOSTS" > $D/hosts

if [ -f $D/server.pid ] && kill -0 "$(cat $D/server.pid)" 2>/dev/null; then
    echo "stub server already running (pid $(cat $D/server.pid))"
    exit 0
fi
WATCH=; [ "${1:-}" = --with-parent ] && WATCH=$PPID
nohup java stubs/server/Server.java stubs/catalogue $D/server.p12 $PW $WATCH > $D/server.log 2>&1 &
echo $! > $D/server.pid
for i in $(seq 60); do
    kill -0 "$(cat $D/server.pid)" 2>/dev/null || break
    if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
        echo "stub server up (pid $(cat $D/server.pid))"
        exit 0
    fi
    sleep 0.5
done
echo "stub server did not start, see $D/server.log" >&2
cat $D/server.log >&2
exit 1
