// Stand-in for Fetch2's Priority (the Fetch2 library isn't served): queued downloads start highest first.
package com.tonyodev.fetch2

enum class Priority { LOW, NORMAL, HIGH }
