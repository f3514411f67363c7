package com.lorvovo.hsehome.event

/**
 * 事件消息
 */
class EventMessage(
    val code: Int,
    val value: Any
)
