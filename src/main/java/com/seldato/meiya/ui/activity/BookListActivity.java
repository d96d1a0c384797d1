/*
 * Shows the signed-in user's appointment list, fetched from the server 15 rows at a time and added
 * to as the user pulls up. The shared pageIndex offset drives everything: a pull-up advances it
 * before the request, a failed request moves it back, and a successful one either replaces the
 * list (offset 0 or no list yet) or appends to it. Tapping a row or the title-bar add button opens
 * AddBookActivity, and an OK result resets the offset to 0 and reloads the list from the start.
 */
package com.seldato.meiya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seldato.meiya.R;
import com.seldato.meiya.adapter.BookListAdapter;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.AppointBean;
import com.seldato.meiya.entity.BookInfo;
import com.seldato.meiya.entity.BookListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.GsonUtil;
import com.seldato.meiya.widget.listview.PullToRefreshBase;
import com.seldato.meiya.widget.listview.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * desc : 我的预约单列表
 */
public class BookListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_book)
    private PullToRefreshListView mBookLv;

    private List<BookInfo> bookList;
    private BookListAdapter bookAdapter;
    /**
     * Row offset sent as startIndex; it moves in steps of 15 to match pageSize, so after two
     * pull-ups it is 30.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_book_list);

        mTitleMiddleTv.setText("预约单");

        mTitleRightIbtn.setVisibility(View.VISIBLE);
        mTitleRightIbtn.setImageResource(R.drawable.ic_navigation_add);

        // Only pulling up from the end of the list triggers loading; there is no pull-down
        // refresh.
        mBookLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mBookLv.setOnItemClickListener(this);

        mBookLv.setOnRefreshListener(mContext, new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is advanced before the request so startIndex points past the rows
                // already shown, e.g. 0 becomes 15 for the second page.
                pageIndex += 15;
                requestBookList();
            }
        });
        requestBookList();
    }

    private void requestBookList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("startIndex", pageIndex + "");
        params.addBodyParameter("pageSize", "15");
        params.addBodyParameter("userId", mSpUtils.getIntValue("consumerId", 0) + "");

        AsynHttpUtil.sendRequest(mContext, "http://server.example/agent/myAppointment", params,
                BookListResponse.class, new HttpResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        super.onSuccess(response);
                        mBookLv.onRefreshComplete();
                        BookListResponse bookResponse = (BookListResponse) response;
                        // Offset 0 or no list yet means a fresh load: a new adapter is built
                        // around the returned list, and later pages are added to that same list so
                        // notifyDataSetChanged is enough to show them.
                        if (pageIndex == 0 || bookList == null) {
                            bookList = bookResponse.getObjList();
                            bookAdapter = new BookListAdapter(mContext, bookList);
                            mBookLv.setAdapter(bookAdapter);
                        } else {
                            bookList.addAll(bookResponse.getObjList());
                            bookAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        mBookLv.onRefreshComplete();
                        // Moves the offset back so the next pull-up asks for the same page again.
                        pageIndex -= 15;
                    }
                });
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The add button passes a new appointment as JSON, with the organisation taken from
            // preferences (id defaults to 1, name to empty).
            case R.id.title_right_ibtn:
                Intent intent = new Intent(mContext, AddBookActivity.class);
                AppointBean appointBean = new AppointBean();
                appointBean.setOrgId(mSpUtils.getIntValue("orgId", 1));
                appointBean.setOrgName(mSpUtils.getStringValue("orgName", ""));
                appointBean.setPersonId(-1);
                appointBean.setPersonName("");
                intent.putExtra("appoint", GsonUtil.beanToJson(appointBean));

                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, AddBookActivity.class);
        // The click position is shifted down by one to index bookList, so list position 1 maps to
        // bookList index 0.
        intent.putExtra("01", bookList.get(position - 1));

        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result from either request code (1 for add, 2 for edit) resets the offset to 0, so
        // the success branch rebuilds the list instead of appending.
        if (resultCode == RESULT_OK) {
            pageIndex = 0;
            requestBookList();
        }
    }
}
