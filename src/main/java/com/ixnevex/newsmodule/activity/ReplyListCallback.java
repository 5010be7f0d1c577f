/*
 * Receives one page of replies for ComentReplyListActivity and updates the activity's list view
 * and adapter, using the activity's page field to choose between replacing and appending. Each of
 * the three outcomes stops the refresh and load-more animations and re-enables pull to refresh;
 * only success can leave load-more on.
 */
package com.ixnevex.newsmodule.activity;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.newsmodule.model.ReplyListHelper;

class ReplyListCallback implements  LoadNetworkBack<ReplyListHelper>
{
    final ComentReplyListActivity activity;

    ReplyListCallback(ComentReplyListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void Suceess(final ReplyListHelper result) {
        activity.mXRefreashListView.stopLoadMore();
        //刷新结束
        activity.mXRefreashListView.stopRefresh();
        activity.mXRefreashListView.setPullRefreshEnable(true);
        activity.mXRefreashListView.setPullLoadEnable(true);

        //判断是否可以加载更多
        if (result.page == result.pages) {
            activity.mXRefreashListView.setPullLoadEnable(false);
        }
        // Page 1 replaces the adapter data; later pages append to it.
        if(activity.page==1) {
            activity.mReplaysAdapter.setData(result.datas, true);
        }else
        {
            activity.mReplaysAdapter.setDataAll(result.datas, true);
            try{
                // After 500 ms the list scrolls to the first new row: headers + total rows - new
                // rows. For example, 1 header and 30 rows after adding 10 gives position 21.
                activity.mXRefreashListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.mXRefreashListView.requestFocusFromTouch();
                        activity.mXRefreashListView.setSelection(activity.mXRefreashListView.getHeaderViewsCount() + activity.mReplaysAdapter.getCount() - result.datas.length());
                    }
                }, 500);
            }catch (Exception e){
            }
        }
        // The adapter is set again after its data changes.
        activity.mXRefreashListView.setAdapter(activity.mReplaysAdapter);
    }

    @Override
    public void Failure(Object obj) {
        activity.mXRefreashListView.stopLoadMore();
        //刷新结束
        activity.mXRefreashListView.stopRefresh();
        activity.mXRefreashListView.setPullRefreshEnable(true);
        // After a failure, load-more stays off until a later success turns it back on.
        activity.mXRefreashListView.setPullLoadEnable(false);
    }

    @Override
    public void otherData(String result) {
        activity.mXRefreashListView.stopLoadMore();
        //刷新结束
        activity.mXRefreashListView.stopRefresh();
        activity.mXRefreashListView.setPullRefreshEnable(true);
        activity.mXRefreashListView.setPullLoadEnable(false);
    }
}
