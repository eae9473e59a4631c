package cn.seldenor.yunda.driving.ui.activity

import cn.seldenor.yunda.driving.mode.bean.TripBean

import com.google.gson.reflect.TypeToken

// Gson type token for a list of TripBean
class TripListTypeToken  internal constructor() : TypeToken<List<TripBean>>()
