#!/bin/sh
# Stand-in for a GPS receiver on a serial port: a pseudo-terminal (socat) that sends the NMEA lines
# of a file once a second, as a receiver does.
# Usage: stubs/gps/gps-pty.sh [LINK [NMEA_FILE]]   (defaults: /tmp/ttyGPS, nmea.txt beside this script)
# The client finds the port when started with -Dgnu.io.rxtx.SerialPorts=LINK.
if [ "$1" = "--feed" ]; then
	while true; do cat "$2"; sleep 1; done
fi
here=$(cd "$(dirname "$0")" && pwd)
link=${1:-/tmp/ttyGPS}
nmea=$(cd "$(dirname "${2:-$here/nmea.txt}")" && pwd)/$(basename "${2:-$here/nmea.txt}")
exec socat "pty,raw,echo=0,link=$link" "EXEC:$here/gps-pty.sh --feed $nmea"
