#!/bin/sh
# Installs Easy XML Editor as its installer does: the program into its install folder (default ~/EasyXMLEditor),
# and, only on the first install, the file whose date starts the 60-day trial (App.getLicenseDatFile()).
# Run it after `mvn -B package`; then start the program in the install folder with `java -jar EasyXMLEditor.jar`.
set -e
installDir="${1:-$HOME/EasyXMLEditor}"
configDir="$HOME/.easyxmleditor"
mkdir -p "$installDir" "$configDir"
cp "$(dirname "$0")/target/EasyXMLEditor.jar" "$installDir/"
[ -e "$configDir/easyxmleditor.dat" ] || : > "$configDir/easyxmleditor.dat"
echo "Installed into $installDir"
