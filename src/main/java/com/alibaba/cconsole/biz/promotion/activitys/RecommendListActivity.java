/*
 * Shows a paged list of rebate entries. onCreate binds whatever PromotionDao holds at once, then
 * asks for a refresh. Each remote request carries three things: the invite code read from the app
 * prefs, currentPage and the page size. Its RecommendListCallback is given this activity and
 * whether the page replaces or extends the list. bindData fills the single adapter from getAdapter
 * and sets the footer; save moves currentPage on and hands a non-empty page to a
 * SaveRecommendTask.
 */
package com.alibaba.cconsole.biz.promotion.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.promotion.adapter.RecommendListAdapter;
import com.alibaba.cconsole.cache.dao.PromotionDao;
import com.alibaba.cconsole.component.d.CountReporter;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.cconsole.rpc.model.promotion.PromotionEntity;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.widget.AbstractListActivity;
import com.alibaba.cconsole.widget.Header;
import com.alibaba.wireless.cdk.utils.ThreadPoolUtils;

import java.util.List;

/**
 * Rebates earned with the user's invite code: the cache first, then pages from
 * biz_promotion_queryRebateList.
 */
public class RecommendListActivity extends AbstractListActivity<RecommendListAdapter> {

    static final String LOG_TAG = RecommendListActivity.class.getSimpleName();

    Header mHeader;

    private RecommendListAdapter recommendListAdapter;

    /** The next page to ask for; a refresh starts again at 1. */
    long currentPage = 1;

    public static void initActivity(Activity activity) {
        Intent intent = new Intent(activity, RecommendListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CountReporter.count(getClass(), "PageRecommendList");
        // Cached entries are bound with replace set, so they fill the list rather than add to it;
        // a null or empty cache binds nothing here.
        List<PromotionEntity> cached = PromotionDao.query();
        if (cached != null && cached.size() > 0) {
            bindData(cached, true);
        }
        doRefresh();
    }

    @Override
    protected void setTitle() {
        mHeader = (Header) findViewById(R.id.common_header);
        mHeader.setTitle("返利明细");
        mHeader.showLeft();
        mHeader.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void getRefreshResultList() {
        currentPage = 1;
        getRemoteList(true);
    }

    @Override
    protected void getMoreResultList() {
        // A load-more leaves currentPage alone and asks for the page that save last moved it to.
        getRemoteList(false);
    }

    private void getRemoteList(boolean replace) {
        // The key is the current uid followed by a fixed suffix; with nothing stored, the code
        // sent is the empty string.
        String code = MainApplication.prefs.getString(MainApplication.getmInstance().getCurrentUid() + "aliyunUserIfFirstRecommend", "");
        RpcClient.call(RequestServices.getPromotionRequest().getPromotionList(code, currentPage, getPageSize()),
                new RecommendListCallback(this, this, replace));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_list;
    }

    @Override
    protected RecommendListAdapter getAdapter() {
        // Created once and reused, so every caller of getAdapter gets the same instance that
        // bindData fills.
        if (recommendListAdapter == null) {
            recommendListAdapter = new RecommendListAdapter(this);
        }
        return recommendListAdapter;
    }

    @Override
    protected void listItemClickListener(AdapterView<?> parent, View view, int position) {
    }

    final void bindData(List<PromotionEntity> entities, boolean replace) {
        if (entities != null) {
            if (replace) {
                recommendListAdapter.setCopyList(entities);
            } else {
                recommendListAdapter.setMoreList(entities);
            }
            // Fewer than page size minus two entries hides the footer: with a page size of 20, a
            // page of 17 hides it and a page of 18 shows it. A null list leaves the footer as it
            // was but still shows the result.
            if (entities.size() < getPageSize() - 2) {
                hideFooter();
            } else {
                showFooter();
            }
        }
        showResult();
    }

    final void save(List entities) {
        if (entities != null && entities.size() > 0) {
            // The counter only moves on a non-empty page, so after an empty reply the next
            // load-more asks for the same page again.
            currentPage = currentPage + 1;
            ThreadPoolUtils.getSingleThreadPool().execute(new SaveRecommendTask(this, entities));
        }
    }
}
