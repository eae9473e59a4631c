package cn.seldenor.yunda.driving.presenter.view

/**
 * 预估价格view 层
 */
interface PriceView{

    /**
     * 预估价格
     */
     fun getPrice(price : String)
}
