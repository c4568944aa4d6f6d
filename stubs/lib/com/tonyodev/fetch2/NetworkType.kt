// Stand-in for Fetch2's NetworkType (the Fetch2 library isn't served): ALL downloads on any network.
package com.tonyodev.fetch2

enum class NetworkType { ALL }
