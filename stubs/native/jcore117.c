/*
 * Stand-in for the push service's native library jcore117: empty, so that
 * MainActivity's System.loadLibrary("jcore117") finds a library to load.
 */
