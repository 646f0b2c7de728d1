/*
 * Shows a read-only receipt for a single order. On start it reads the order entry passed in the
 * launching intent and wires six vertical lists, each bound to its own item list and adapter. It
 * then asks the presenter for that order's detail, using the app id kept by SPHelper. When a
 * detail with code "200" reaches onOrderInfo, the order type string ("1" to "5") picks the
 * heading, the staff label, which card section and wording appear, and whether payment totals
 * show. Each non-empty part of the detail is turned into name/price/count rows, its list is
 * cleared and refilled, and its adapter is notified; empty parts hide their heading.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.adapter.BillPriceItemAdapter;
import com.zc.yunchuangya.adapter.BillPriceItemAdapter2;
import com.zc.yunchuangya.bean.OpenOrderServicePriceBean;
import com.zc.yunchuangya.bean.OrderDetailBean;
import com.zc.yunchuangya.bean.OrderListBean;
import com.zc.yunchuangya.contract.OrderOptContract;
import com.zc.yunchuangya.model.OrderOptModel;
import com.zc.yunchuangya.persenter.OrderOptPersenter;
import com.zc.yunchuangya.utils.SPHelper;

import java.util.ArrayList;
import java.util.List;

public class BillDetailActivity extends BaseActivity<OrderOptPersenter, OrderOptModel> implements OrderOptContract.View {

    /**
     * The six lists pair by number with an adapter and an item list: 1 services, 2 products, 3
     * clerks, 4 sales staff, 5 member cards, 6 coupons. Lists 1 and 2 use BillPriceItemAdapter,
     * and lists 3 to 6 use BillPriceItemAdapter2.
     */
    private RecyclerView recyclerview1;
    private RecyclerView recyclerview2;
    private RecyclerView recyclerview3;
    private RecyclerView recyclerview4;
    private RecyclerView recyclerview5;
    private RecyclerView recyclerview6;
    private BillPriceItemAdapter adapter1;
    private BillPriceItemAdapter adapter2;
    private BillPriceItemAdapter2 adapter3;
    private BillPriceItemAdapter2 adapter4;
    private BillPriceItemAdapter2 adapter5;
    private BillPriceItemAdapter2 adapter6;
    private TextView text_service;
    private TextView text_product;
    private TextView text_clerk;
    private TextView text_seller;
    private TextView text_vip_name;
    private TextView text_card;
    private TextView text_coupon;
    private TextView text_remark;
    private TextView text_remark_info;
    private TextView text_price;
    private TextView text_paid;
    private TextView text_optor;
    private TextView text_open_type;
    /**
     * Holds the total, the paid amount and the operator, and is hidden for type "5" orders.
     */
    private LinearLayout layout_pay_info;
    /**
     * rl_card, image, text_card_name and text_card_price show the first shopping card of a type
     * "2" or "3" order.
     */
    private RelativeLayout rl_card;
    private ImageView image;
    private TextView text_card_name;
    private TextView text_card_price;
    /**
     * Order entry from the intent extra "data". Only its order id is read, to request the full
     * detail.
     */
    private OrderListBean.OrderListData data;
    /**
     * Row sources handed to the adapters at setup. onOrderInfo clears and refills them in place,
     * rather than replacing them, and then notifies the matching adapter.
     */
    private List<OpenOrderServicePriceBean> itemList1 = new ArrayList<>();
    private List<OpenOrderServicePriceBean> itemList2 = new ArrayList<>();
    private List<OpenOrderServicePriceBean> itemList3 = new ArrayList<>();
    private List<OpenOrderServicePriceBean> itemList4 = new ArrayList<>();
    private List<OpenOrderServicePriceBean> itemList5 = new ArrayList<>();
    private List<OpenOrderServicePriceBean> itemList6 = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // The "data" extra must be present, because its order id is the only input to the detail
        // request at the end of this method.
        data = (OrderListBean.OrderListData) getIntent().getSerializableExtra("data");
        rl_card = (RelativeLayout) findViewById(R.id.rl_card);
        image = (ImageView) findViewById(R.id.image);
        text_card_name = (TextView) findViewById(R.id.text_card_name);
        text_card_price = (TextView) findViewById(R.id.text_card_price);
        text_open_type = (TextView) findViewById(R.id.text_open_type);
        text_service = (TextView) findViewById(R.id.text_service);
        text_product = (TextView) findViewById(R.id.text_product);
        text_vip_name = (TextView) findViewById(R.id.text_vip_name);
        text_clerk = (TextView) findViewById(R.id.text_clerk);
        text_seller = (TextView) findViewById(R.id.text_seller);
        text_card = (TextView) findViewById(R.id.text_card);
        text_coupon = (TextView) findViewById(R.id.text_coupon);
        text_remark = (TextView) findViewById(R.id.text_remark);
        text_remark_info = (TextView) findViewById(R.id.text_remark_info);
        text_price = (TextView) findViewById(R.id.text_price);
        text_paid = (TextView) findViewById(R.id.text_paid);
        text_optor = (TextView) findViewById(R.id.text_optor);
        layout_pay_info = (LinearLayout) findViewById(R.id.layout_pay_info);
        // Every list is set up before the request below, because onOrderInfo notifies the adapters
        // and they must already exist by then.
        recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
        setRecyclerView1(recyclerview1, itemList1);
        recyclerview2 = (RecyclerView) findViewById(R.id.recyclerview2);
        setRecyclerView2(recyclerview2, itemList2);
        recyclerview3 = (RecyclerView) findViewById(R.id.recyclerview3);
        setRecyclerView3(recyclerview3, itemList3);
        recyclerview4 = (RecyclerView) findViewById(R.id.recyclerview4);
        setRecyclerView4(recyclerview4, itemList4);
        recyclerview5 = (RecyclerView) findViewById(R.id.recyclerview5);
        setRecyclerView5(recyclerview5, itemList5);
        recyclerview6 = (RecyclerView) findViewById(R.id.recyclerview6);
        setRecyclerView6(recyclerview6, itemList6);
        // The response is drawn by onOrderInfo, the View callback that takes an OrderDetailBean.
        mPresenter.order_info(SPHelper.getAppId(), data.getOrderId());
    }

    /**
     * All six setup methods are the same except for the adapter class and the field it is stored
     * in. Each sets a vertical LinearLayoutManager, default item animations, a fixed-size hint so
     * adapter changes do not resize the RecyclerView itself, and no nested scrolling.
     */
    private void setRecyclerView1(RecyclerView recycler_view, List<OpenOrderServicePriceBean> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        // Kept in a field so onOrderInfo can notify it after refilling itemList1.
        adapter1 = new BillPriceItemAdapter(this, itemList);
        recycler_view.setAdapter(adapter1);
    }

    private void setRecyclerView2(RecyclerView recycler_view, List<OpenOrderServicePriceBean> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        adapter2 = new BillPriceItemAdapter(this, itemList);
        recycler_view.setAdapter(adapter2);
    }

    private void setRecyclerView3(RecyclerView recycler_view,List<OpenOrderServicePriceBean> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        adapter3 = new BillPriceItemAdapter2(this, itemList);
        recycler_view.setAdapter(adapter3);
    }

    private void setRecyclerView4(RecyclerView recycler_view,List<OpenOrderServicePriceBean> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        adapter4 = new BillPriceItemAdapter2(this, itemList);
        recycler_view.setAdapter(adapter4);
    }

    private void setRecyclerView5(RecyclerView recycler_view, List<OpenOrderServicePriceBean> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        adapter5 = new BillPriceItemAdapter2(this, itemList);
        recycler_view.setAdapter(adapter5);
    }

    private void setRecyclerView6(RecyclerView recycler_view,List<OpenOrderServicePriceBean> itemList) {
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setNestedScrollingEnabled(false);
        adapter6 = new BillPriceItemAdapter2(this, itemList);
        recycler_view.setAdapter(adapter6);
    }

    /**
     * Closes the screen the same way the system back key does.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * The loading and error callbacks do nothing. Messages given to showErrorTip are dropped, and
     * the receipt keeps its layout defaults.
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * The order list callbacks from the shared contract are not used on this single-order screen.
     */
    @Override
    public void onOrderList(OrderListBean bean) {

    }

    /**
     * Builds the whole receipt from one detail; any code other than "200" leaves every view as
     * laid out. A type outside "1" to "5" gets an empty heading, the clerk label, no card section
     * and the normal payment row.
     */
    @Override
    public void onOrderInfo(OrderDetailBean bean) {
        if (bean.getCode().equals("200")) {
            // 收据数据
            OrderDetailBean.OrderDetailData data = bean.getData();
            // 开单类型
            String type = data.getType();
            text_open_type.setText(getTypeStr(type));
            // 人员一行
            if (type.equals("2") || type.equals("3") || type.equals("5")) {
                text_clerk.setText("销售");
            } else {
                text_clerk.setText("店员");
            }
            // 不是会员开单  隐藏 所选会员卡 选项
            if (data.getType().equals("2") || data.getType().equals("3")) {
                // 所选会员卡
                List<OrderDetailBean.OrderCardData> cardList = data.getShoppingCard();
                // Only the first card is shown, even when the list holds several. An empty or
                // missing list hides the block.
                if (cardList != null && cardList.size() > 0) {
                    rl_card.setVisibility(View.VISIBLE);
                    OrderDetailBean.OrderCardData cardBean = cardList.get(0);
                    // Glide.with throws for a destroyed activity, so the image load is skipped if
                    // the response arrives after the screen has closed. The name and price below
                    // are still set.
                    if (!isDestroyed()) {
                        Glide.with(this).load("https://images.example/platform" + cardBean.getHeadImg()).into(image);
                    }
                    text_card_name.setText(cardBean.getName());
                    text_card_price.setText("￥" + cardBean.getPrice());
                } else {
                    rl_card.setVisibility(View.GONE);
                }
            } else {
                rl_card.setVisibility(View.GONE);
            }
            // 服务
            List<OrderDetailBean.OrderServiceData> serviceList = data.getService();
            // Each section follows one pattern: map the entries to OpenOrderServicePriceBean rows,
            // replace the list contents and notify its adapter. A null or empty section hides only
            // its heading and leaves the empty list in place.
            if (serviceList != null && serviceList.size() != 0) {
                itemList1.clear();
                for (OrderDetailBean.OrderServiceData serviceData : serviceList) {
                    OpenOrderServicePriceBean baseBean = new OpenOrderServicePriceBean();
                    baseBean.setName(serviceData.getName());
                    baseBean.setPrice(serviceData.getPrice());
                    itemList1.add(baseBean);
                }
                adapter1.notifyDataSetChanged();
            } else {
                text_service.setVisibility(View.GONE);
            }
            // 产品
            List<OrderDetailBean.OrderProductData> productList = data.getProduct();
            if (productList != null && productList.size() != 0) {
                itemList2.clear();
                for (OrderDetailBean.OrderProductData productData : productList) {
                    OpenOrderServicePriceBean baseBean = new OpenOrderServicePriceBean();
                    baseBean.setName(productData.getName());
                    baseBean.setPrice(productData.getPrice());
                    // Product rows also carry the quantity, which service rows leave unset.
                    baseBean.setNum(productData.getNum());
                    itemList2.add(baseBean);
                }
                adapter2.notifyDataSetChanged();
            } else {
                text_product.setVisibility(View.GONE);
            }
            // 会员
            text_vip_name.setText(data.getCustomerUserName());
            // 人员
            List<OrderDetailBean.OrderClerkData> clerkList = data.getClerk();
            if (clerkList != null && clerkList.size() != 0) {
                itemList3.clear();
                for (OrderDetailBean.OrderClerkData clerkData : clerkList) {
                    OpenOrderServicePriceBean baseBean = new OpenOrderServicePriceBean();
                    // Null clerk entries are skipped, and a clerk with no nick name gets a row
                    // with an empty name. So list 3 can end up shorter than the source list but
                    // never longer.
                    if (clerkData != null) {
                        if (!TextUtils.isEmpty(clerkData.getNickName())) {
                            baseBean.setName(clerkData.getNickName());
                        } else {
                            baseBean.setName("");
                        }
                        itemList3.add(baseBean);
                    }
                }
                adapter3.notifyDataSetChanged();
            } else {
                // Hiding the label here overrides the text chosen from the type above.
                text_clerk.setVisibility(View.GONE);
            }
            // Sales staff use the clerk data type and the same skipping rules, and they fill list
            // 4.
            List<OrderDetailBean.OrderClerkData> sellerList = data.getSales();
            if (sellerList != null && sellerList.size() != 0) {
                itemList4.clear();
                for (OrderDetailBean.OrderClerkData sellerData : sellerList) {
                    OpenOrderServicePriceBean baseBean = new OpenOrderServicePriceBean();
                    if (sellerData != null) {
                        if (!TextUtils.isEmpty(sellerData.getNickName())) {
                            baseBean.setName(sellerData.getNickName());
                        } else {
                            baseBean.setName("");
                        }
                        itemList4.add(baseBean);
                    }
                }
                adapter4.notifyDataSetChanged();
            } else {
                text_seller.setVisibility(View.GONE);
            }
            // 会员卡
            if (data.getType().equals("2") || data.getType().equals("3")) {
                // "2" opens a new card and "3" tops one up. Both list every shopping card by name
                // only.
                if (data.getType().equals("2")) {
                    text_card.setText("办理会员卡");
                } else {
                    text_card.setText("充值会员卡");
                }
                List<OrderDetailBean.OrderCardData> shoppingCardList = data.getShoppingCard();
                if (shoppingCardList != null && shoppingCardList.size() != 0) {
                    itemList5.clear();
                    for (OrderDetailBean.OrderCardData cardData : shoppingCardList) {
                        OpenOrderServicePriceBean baseBean = new OpenOrderServicePriceBean();
                        baseBean.setName(cardData.getName());
                        itemList5.add(baseBean);
                    }
                    adapter5.notifyDataSetChanged();
                } else {
                    text_card.setVisibility(View.GONE);
                }
            } else if (data.getType().equals("1") || data.getType().equals("4")) {
                // For types "1" and "4" the section shows at most one row, built from the first
                // used card and the first card service.
                text_card.setText("使用会员卡");

                List<OrderDetailBean.OrderCardData> useCardList = data.getUseCard();
                List<OrderDetailBean.OrderCardServiceData> useCardServiceList = data.getUseCardService();
                StringBuffer sb = new StringBuffer();
                // The heading is hidden only when both lists are null or empty. If services exist
                // but no card does, sb stays empty, so the heading stays visible and list 5 is not
                // refilled.
                if ((useCardList == null || useCardList.size() == 0) && (useCardServiceList == null || useCardServiceList.size() == 0)) {
                    // 未使用会员卡
                    text_card.setVisibility(View.GONE);
                } else {
                    // 卡名字
                    if (useCardList != null && useCardList.size() != 0) {
                        OrderDetailBean.OrderCardData cardData = useCardList.get(0);
                        sb.append(cardData.getName());
                        // 卡服务
                        if (useCardServiceList != null && useCardServiceList.size() != 0) {
                            OrderDetailBean.OrderCardServiceData cardServiceData = useCardServiceList.get(0);
                            // Both counts must parse as decimal integers, or parseInt throws. The
                            // used count is the difference: numPrev "10" and numCurr "7" give
                            // numUse 3, which is shown as 3 uses with 7 left.
                            int numCurr = Integer.parseInt(cardServiceData.getNumCurr());
                            int numPrev = Integer.parseInt(cardServiceData.getNumPrev());
                            int numUse = numPrev - numCurr;
                            sb.append("  使用赠送服务" + numUse + "次，剩余" + numCurr + "次");
                        }
                    }
                }
                // List 5 is replaced only when a card name was appended, and it then holds that
                // single combined row.
                if (!TextUtils.isEmpty(sb.toString())) {
                    itemList5.clear();
                    OpenOrderServicePriceBean baseBean = new OpenOrderServicePriceBean();
                    baseBean.setName(sb.toString());
                    itemList5.add(baseBean);
                    adapter5.notifyDataSetChanged();
                }
            } else {
                text_card.setVisibility(View.GONE);
            }
            // 优惠券
            List<OrderDetailBean.OrderCouponData> couponList = data.getCoupon();
            // The coupon heading changes only for type "5"; other types keep the layout's label.
            // Each coupon becomes a name-only row in list 6.
            if (couponList != null && couponList.size() != 0) {
                if (data.getType().equals("5")) {
                    text_coupon.setText("赠送优惠券：");
                }
                itemList6.clear();
                for (OrderDetailBean.OrderCouponData couponData : couponList) {
                    OpenOrderServicePriceBean baseBean = new OpenOrderServicePriceBean();
                    baseBean.setName(couponData.getName());
                    itemList6.add(baseBean);
                }
                adapter6.notifyDataSetChanged();
            } else {
                text_coupon.setVisibility(View.GONE);
            }
            // 备注
            if (!TextUtils.isEmpty(data.getRemark())) {
                text_remark_info.setText(data.getRemark());
            } else {
                // A null or empty remark hides both the heading and the text view.
                text_remark.setVisibility(View.GONE);
                text_remark_info.setVisibility(View.GONE);
            }
            // 金额、实收和操作人
            if (data.getType().equals("5")) {
                // 送优惠券不显示 实收信息
                layout_pay_info.setVisibility(View.GONE);
            } else {
                // Amounts are shown exactly as received, with the yuan sign in front and no
                // formatting.
                text_price.setText("￥" + data.getPrice());
                text_paid.setText("￥" + data.getPaid());
                text_optor.setText(data.getOptClerkName());
            }
        }
    }

    @Override
    public void onOrderCuList(OrderListBean bean) {

    }

    /**
     * Maps the order type to its receipt heading by exact string match: "1" store service, "2"
     * card opening, "3" card top-up, "4" store product, "5" coupon gift. Any other value, such as
     * "6", gives an empty string. The type must not be null.
     */
    private String getTypeStr(String type) {
        return type.equals("1") ? "店铺服务账单" :
                (type.equals("2") ? "会员办卡账单" :
                        (type.equals("3") ? "会员卡充值账单" :
                                (type.equals("4") ? "店铺产品账单" :
                                        (type.equals("5") ? "送优惠券账单" : ""))));
    }
}
