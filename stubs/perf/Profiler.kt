// Stand-in for the profiling SDK the theme index calls (timing probes); it measures nothing.
package perf

class Profiler private constructor() {
    companion object {
        private val instance = Profiler()

        @JvmStatic
        fun getInstance(): Profiler = instance
    }
}
