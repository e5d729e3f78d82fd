/* Empty: compiled by the pom into libiconv.so so that System.loadLibrary("iconv") in ActivityQrCodeCamera succeeds. */
