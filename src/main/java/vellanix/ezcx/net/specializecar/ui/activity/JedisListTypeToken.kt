package vellanix.ezcx.net.specializecar.ui.activity

import com.google.gson.reflect.TypeToken

import vellanix.ezcx.net.apublic.model.entity.JedisBean

/**
 * Gson 解析 JedisBean 列表所用的类型
 */
class JedisListTypeToken : TypeToken<List<JedisBean>>()
