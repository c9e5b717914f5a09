/*
 * Caches one handler instance per class and indexes each instance by the request codes it reports,
 * so activity results can be routed back to the handler that owns that code.
 */
package com.bralavia.ptl.dispatch

import android.util.SparseArray
import com.miretor.stl.util.LogUtils
import com.bralavia.ptl.dispatch.protocol.IProtocol
import com.bralavia.ptl.model.ProtocolBean

/**
 * 功能描述：Execute 缓存管理
 *
 */
class ExecuteFactory private constructor() {

    private val instances: MutableMap<Class<*>, IProtocol<Any>> = HashMap()
    private val results: SparseArray<IProtocol<*>> = SparseArray()


    /**
     * 获取Execute实例
     */
    fun getExecuteInstance(execute: ProtocolBean): IProtocol<Any> {
        val executeCls = execute.executeCls
        var ret: IProtocol<Any>? = instances[executeCls]
        if (null == ret) {
            synchronized(this) {
                try {
                    // The instance is created through the no-argument constructor. Codes from
                    // useCode are registered only at this first creation, and a code already
                    // claimed by another handler keeps its first owner.
                    ret = executeCls!!.newInstance() as IProtocol<Any>
                    instances[executeCls] = ret!!
                    ret!!.useCode()?.forEach {
                        if (null == results.get(it)) {
                            results.put(it, ret);
                        } else {
                            LogUtils.e("result code 重复，请检查")
                        }
                    }
                } catch (e: Throwable) {
                    LogUtils.e("get protocol instance error", e)
                }

            }
        }
        return ret!!
    }

    fun findProtocolByCode(requestCode: Int): IProtocol<*>? {
        // Returns null when no handler created so far has claimed the code.
        return results.get(requestCode)
    }

    /**
     * 清理实例
     */
    fun clearInstance() {
        // After clearing, the next request recreates each handler and registers its codes again.
        instances.clear()
        results.clear()
    }

    companion object {
        /**
         * 获取单例
         */
        val instance = ExecuteFactory()
    }
}
