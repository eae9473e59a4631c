package vellanix.ezcx.net.specializecar.ui.activity

import com.google.gson.reflect.TypeToken

import vellanix.ezcx.net.specializecar.bean.TripBean

/**
 * Gson 解析 TripBean 列表所用的类型
 */
class TripListTypeToken : TypeToken<List<TripBean>>()
