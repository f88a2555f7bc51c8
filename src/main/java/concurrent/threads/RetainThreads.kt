/*
 * Supplies a ThreadFactory whose threads carry a fixed name prefix, so these threads can be picked
 * out by name.
 */
package concurrent.threads

import java.util.concurrent.ThreadFactory

/**
 * 创建指定前缀（RetainThreads.getPrefix()）的线程（RetainThreadFactory）
 */
class RetainThreads {

    companion object {
        /**
         * 名稱前綴
         */
        private val PREFIX = "appkit_retain_"

        fun getPrefix() = PREFIX

        fun newThreadFactory(): ThreadFactory = RetainThreadFactory()

        class RetainThreadFactory internal constructor() : ThreadFactory {

            override fun newThread(r: Runnable): Thread {
                val thread = Thread(r)
                // The prefix goes in front of the default name that Thread assigns, giving for
                // example "appkit_retain_Thread-3".
                thread.name = RetainThreads.getPrefix() + thread.name
                return thread
            }
        }
    }

}
