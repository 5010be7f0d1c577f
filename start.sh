#!/usr/bin/env bash
# The start command: runs the app on Robolectric (see README).
#   ./start.sh [component] [-a ACTION] [--es|--ei|--el|--ez|--ef|--esal key value | --ep key class json]... [-- action...]
# component: an activity, service or broadcast receiver class (none: the manifest's launcher);
# action: "click ID", "type ID TEXT", "pick ID N", "back", "wait MS", "start COMPONENT [extras]",
#   "post EVENTCLASS [JSON]", "swipe ID left|right|up|down", "link ID TEXT", "enter ID", "result FILE".
set -e
cd "$(dirname "$0")"
mkdir -p target
printf '%s\n' "$@" > target/start-args
exec mvn -q test -Dtest=Start -Dtest.quiet=false -Dsurefire.failIfNoSpecifiedTests=false
