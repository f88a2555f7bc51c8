/*
 * Gates every observer behind one shared flag: setValue raises it and the first delivery to a
 * wrapped observer lowers it, so a later delivery of the same value finds it down and is skipped.
 */
package com.prisario.videoeditor.model.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData for one-off results: each value set or posted reaches the observers once, so a screen
 * that observes again (after a rotation or on return) is not handed the old value a second time.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    /**
     * Raised before super.setValue, which delivers at once, so the wrappers already see it; a
     * posted value also ends here on the main thread.
     */
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
