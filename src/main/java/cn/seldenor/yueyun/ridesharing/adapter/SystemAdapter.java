/*
 * Builds a multi-type message list from two item delegates, SystemmessageReceiver and
 * HomeMessageAdapter, which are registered in that order. The public setters are overloads that
 * pass a listener straight to one delegate: an OnItemClickListener goes to the delegate's
 * setOnItemClickListener2, and an OndeleteItemClickListener goes to setOnItemClickListener on the
 * home delegate or to setOnClickListener on the system delegate.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.HomeMessageAdapter;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.SystemmessageReceiver;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.common.listener.OndeleteItemClickListener;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;

public class SystemAdapter extends RecyclerMultiAdapter <MessagessBean.DataBean.MessagesBean> {

    /**
     * Both delegates are created as field initialisers, so they already exist when the constructor
     * registers them and when any setter runs.
     */
    HomeMessageAdapter homeMessageAdapter=new HomeMessageAdapter() ;
    SystemmessageReceiver systemMessageAdapter=new SystemmessageReceiver();
    public SystemAdapter(Context context, List<MessagessBean.DataBean.MessagesBean> datas) {
        super(context, datas);
        addItemViewDelegate(systemMessageAdapter);
        addItemViewDelegate(homeMessageAdapter);
    }

    public  void setOnHomeMessage(vellanix.ezcx.net.apublic.common.listener.OnItemClickListener listener){
        homeMessageAdapter.setOnItemClickListener2(listener);
    }
    public void  setOnSystemMessage(vellanix.ezcx.net.apublic.common.listener.OnItemClickListener listener){
        systemMessageAdapter.setOnItemClickListener2(listener);
    }

    public  void setOnHomeMessage(OndeleteItemClickListener listener){
        homeMessageAdapter.setOnItemClickListener(listener);
    }
    public void  setOnSystemMessage(OndeleteItemClickListener listener){
        systemMessageAdapter.setOnClickListener(listener);
    }

}
