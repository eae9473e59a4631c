package cn.seldenor.yunda.driving.ui.activity

import com.google.gson.reflect.TypeToken

import vellanix.ezcx.net.apublic.model.entity.JedisBean

// Gson type token for a list of JedisBean
class JedisListTypeToken  internal constructor() : TypeToken<List<JedisBean>>()
