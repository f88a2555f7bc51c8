/*
 * The interface has no Room annotations, so each DAO re-declares these four members with its own
 * queries. K is the lookup column type: String for parent-keyed tables, Long for OUT_PUT_AUDIO.
 */
package com.prisario.videoeditor.entity.room

/**
 * The members every DAO of DaoSession shares, keyed by K: the greenDAO-style load, list, count and
 * delete-by-key that the repositories call on any table.
 */
interface AbstractDao<T, K> {

    fun loadAll(): List<T>

    fun load(key: K): T?

    fun deleteByKey(key: K)

    fun count(): Long
}
