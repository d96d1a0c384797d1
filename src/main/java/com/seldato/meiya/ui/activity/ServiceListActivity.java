/*
 * Lets the user pick either a bookable service or a service person and hands the pick back to the
 * caller as JSON. The int extra "flag" chooses the mode: 0 loads services from serverList, and any
 * other value loads staff for orgId from employList. init binds an empty list to the shared
 * MyAdapter and starts the matching request. Each success appends the response rows to the list
 * the adapter already holds and notifies it. A tap serializes the item at that row into the
 * launching intent under "02" or "03", sets RESULT_OK and finishes.
 */
package com.seldato.meiya.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.meiya.R;
import com.seldato.meiya.common.HttpResponseCallback;
import com.seldato.meiya.entity.ProjectInfo;
import com.seldato.meiya.entity.ProjectListResponse;
import com.seldato.meiya.entity.ServicePersonInfo;
import com.seldato.meiya.entity.ServicePersonListResponse;
import com.seldato.meiya.ui.BaseActivity;
import com.seldato.meiya.utils.AsynHttpUtil;
import com.seldato.meiya.utils.GsonUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.title_middle_tv)
    TextView title;

    @ViewInject(R.id.listView)
    ListView listView;

    /**
     * Only one of the two lists is created, according to flag, and the other stays null for the
     * life of the activity.
     */
    List<ServicePersonInfo> personList;
    List<ProjectInfo> projectList;

    MyAdapter myAdapter;

    /**
     * A missing extra defaults to 0 and so gives service mode. Every non-zero value means person
     * mode.
     */
    int flag;
    int orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_list);

        init();
    }

    private void init() {

        flag = getIntent().getIntExtra("flag", 0);
        orgId = getIntent().getIntExtra("orgId", 0);
        if (flag == 0) {
            title.setText("预约服务");

            // The list is created before the adapter and kept by reference. The later addAll in
            // getServiceList then shows up after notifyDataSetChanged without rebinding the
            // adapter.
            projectList = new ArrayList<>();
            myAdapter = new MyAdapter(mContext, 0, projectList);
            listView.setAdapter(myAdapter);
            listView.setOnItemClickListener(this);

            getServiceList();
        } else {
            title.setText("服务人");

            personList = new ArrayList<>();
            // The empty string only selects the person-list constructor.
            myAdapter = new MyAdapter(mContext, 1, personList, "");
            listView.setAdapter(myAdapter);
            listView.setOnItemClickListener(this);

            getPersonList();
        }

    }

    void getServiceList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
        AsynHttpUtil.sendRequest(mContext, "http://api.shop-agent.example/agent/serverList", params, ProjectListResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                ProjectListResponse projectListResponse = (ProjectListResponse) response;
                // The list is only filled here, on success, so it stays empty if the request does
                // not succeed.
                projectList.addAll(projectListResponse.getObjList());
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    void getPersonList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("merchantId", mSpUtils.getIntValue("merchantId", 0) + "");
        params.addBodyParameter("orgId", orgId + "");
        // Sends the caller-supplied orgId (0 when the extra is missing) together with
        // isAppointmentService set to "1".
        params.addBodyParameter("isAppointmentService", "1");
        AsynHttpUtil.sendRequest(mContext, "http://api.shop-agent.example/agent/employList", params, ServicePersonListResponse.class, new HttpResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                ServicePersonListResponse servicePersonListResponse = (ServicePersonListResponse) response;

                personList.addAll(servicePersonListResponse.getObjList());
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is used directly as the list index here, with no offset.
        if (flag == 0) {
            // The launching intent is reused as the result, so its original extras such as flag
            // and orgId travel back along with the new JSON.
            Intent intent = getIntent();
            intent.putExtra("02", GsonUtil.beanToJson(projectList.get(position)));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = getIntent();
            intent.putExtra("03", GsonUtil.beanToJson(personList.get(position)));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    class MyAdapter extends BaseAdapter {

        /**
         * Only the list that matches flag is set, and the other field stays null. Every method
         * branches on flag, so the null list is never read.
         */
        List<ServicePersonInfo> personList;
        List<ProjectInfo> projectList;

        int flag;
        LayoutInflater inflater;


        public MyAdapter(Context context, int flag, List<ProjectInfo> projectList) {
            inflater = LayoutInflater.from(context);
            this.flag = flag;
            this.projectList = projectList;
        }

        /**
         * The unused String parameter exists because both list types erase to List. Two
         * constructors taking (Context, int, List) would clash, and the extra argument gives this
         * one a distinct signature.
         */
        public MyAdapter(Context context, int flag, List<ServicePersonInfo> personList, String parmas) {
            inflater = LayoutInflater.from(context);
            this.flag = flag;
            this.personList = personList;
        }

        @Override
        public int getCount() {
            // Takes the size from whichever list flag selects, so the null list is never touched.
            return flag == 0 ? projectList.size() : personList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a data item; onItemClick reads the
            // activity's lists instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Inflates item_text once for each new row and caches its TextView in a ViewHolder set
            // as the tag. Recycled rows reuse the cached view instead of looking it up again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_text, parent, false);
                viewHolder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Service rows show the category name, and person rows show the person's name.
            if (flag == 0) {
                viewHolder.text.setText(projectList.get(position).getCategoryName());
            } else {
                viewHolder.text.setText(personList.get(position).getName());
            }

            return convertView;
        }

        class ViewHolder {
            TextView text;
        }
    }


}
