# Runs a command with the stand-in servers up: bash stubs/servers.sh <command ...> (from the project root; needs root for :80/:443).
D=target/stand-in
NAMES="training.example portal.example jxjy.rsj.jinhua.gov.cn aip.baidubce.com update.example apk.example localhost"
mkdir -p $D/classes
[ -f $D/hosts ] || echo "127.0.0.1 $NAMES $(hostname)" > $D/hosts
if [ ! -f $D/server.p12 ] || [ ! -f $D/truststore.p12 ]; then
    rm -f $D/server.p12 $D/truststore.p12
    SAN=$(printf 'dns:%s,' $NAMES)
    keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=training.example -ext SAN=${SAN%,} \
        -storetype PKCS12 -keystore $D/server.p12 -storepass stand-in &&
    keytool -exportcert -alias stand-in -keystore $D/server.p12 -storepass stand-in -file $D/server.cer &&
    keytool -importcert -noprompt -alias stand-in -file $D/server.cer -storetype PKCS12 -keystore $D/truststore.p12 -storepass stand-in || exit 1
fi
javac -encoding UTF-8 -d $D/classes stubs/server/*.java || exit 1
java -Djava.awt.headless=true -cp $D/classes StandIn stubs/server/data.json $D/server.p12 > $D/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null; wait $SERVER 2>/dev/null' EXIT
trap 'exit 130' INT TERM
up() { grep -q ready $D/server.log && for p in 80 443 8080; do (: < /dev/tcp/127.0.0.1/$p) 2>/dev/null || return 1; done; }
for i in $(seq 60); do
    up && break
    kill -0 $SERVER 2>/dev/null || break
    sleep 0.5
done
up || { echo "stand-in servers did not start:" >&2; cat $D/server.log >&2; exit 1; }
"$@"
