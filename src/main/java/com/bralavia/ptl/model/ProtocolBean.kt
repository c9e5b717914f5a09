/*
 * Describes one registered executor. buildProtocol is the only way to make one, and module is set
 * afterwards through the chaining module() call.
 */
package com.bralavia.ptl.model

/** A registered executor: its class, module and method. */
class ProtocolBean private constructor(val executeCls: Class<*>?, val method: String?) {
    var module: String? = null
        private set

    /** Whether the executor must run on the main thread (all do). */
    var isPostMain: Boolean = true

    /**
     * Returns this, so building the bean and setting its module fit in one expression.
     */
    fun module(module: String): ProtocolBean {
        this.module = module
        return this
    }

    companion object {
        @JvmStatic
        fun buildProtocol(executeCls: Class<*>, method: String): ProtocolBean = ProtocolBean(executeCls, method)
    }
}
