/*
 * Declares the Retrofit endpoints a merchant app uses to reach its back end, covering login, shop
 * data, customers, cards, coupons, services, products, banners, clerks, bookings, orders,
 * statistics and password recovery. Retrofit generates the implementation, and every method
 * returns an RxJava Flowable that yields the response parsed into the named bean. Requests take
 * one of three forms. @FormUrlEncoded methods send their @Field arguments as form fields, and
 * Retrofit leaves out fields whose value is null. JSON methods take a prebuilt RequestBody that
 * the caller must serialize. Path methods put appId into the URL itself.
 */
package com.zc.yunchuangya.api;

import com.zc.yunchuangya.bean.AccountNumBean;
import com.zc.yunchuangya.bean.ActiveBaseBean;
import com.zc.yunchuangya.bean.AppointCateBean;
import com.zc.yunchuangya.bean.AppointDetailBean;
import com.zc.yunchuangya.bean.AppointSelectBean;
import com.zc.yunchuangya.bean.BannerBean;
import com.zc.yunchuangya.bean.BannerDetailBean;
import com.zc.yunchuangya.bean.BaseBean;
import com.zc.yunchuangya.bean.CardCateAccountBean;
import com.zc.yunchuangya.bean.CardCateBean;
import com.zc.yunchuangya.bean.CardDetailBean;
import com.zc.yunchuangya.bean.CardSelectBean;
import com.zc.yunchuangya.bean.CouponDetailBean;
import com.zc.yunchuangya.bean.CouponSelectBean;
import com.zc.yunchuangya.bean.CreateShopBean;
import com.zc.yunchuangya.bean.GoodsManageBean;
import com.zc.yunchuangya.bean.HelpListBean;
import com.zc.yunchuangya.bean.HomeAppointBean;
import com.zc.yunchuangya.bean.HomeInfoBean;
import com.zc.yunchuangya.bean.HomeNoticeBean;
import com.zc.yunchuangya.bean.LoginBean;
import com.zc.yunchuangya.bean.LoginSellerBean;
import com.zc.yunchuangya.bean.MarketingBean;
import com.zc.yunchuangya.bean.OrderDetailBean;
import com.zc.yunchuangya.bean.OrderListBean;
import com.zc.yunchuangya.bean.ProductCateAccountBean;
import com.zc.yunchuangya.bean.ProductCateBean;
import com.zc.yunchuangya.bean.ProductDetailBean;
import com.zc.yunchuangya.bean.ProductSelectBean;
import com.zc.yunchuangya.bean.SellerClerkBean;
import com.zc.yunchuangya.bean.SellerClerkCountBean;
import com.zc.yunchuangya.bean.SellerDetailBean;
import com.zc.yunchuangya.bean.SellerSelectBean;
import com.zc.yunchuangya.bean.ServiceCateAccountBean;
import com.zc.yunchuangya.bean.ServiceCateBean;
import com.zc.yunchuangya.bean.ServiceDetailBean;
import com.zc.yunchuangya.bean.ServiceSelectBean;
import com.zc.yunchuangya.bean.ShopAccountBean;
import com.zc.yunchuangya.bean.ShopInfoBean;
import com.zc.yunchuangya.bean.Statistics1Bean;
import com.zc.yunchuangya.bean.Statistics6Bean;
import com.zc.yunchuangya.bean.StatisticsInfoBean;
import com.zc.yunchuangya.bean.VerifyDetailBean;
import com.zc.yunchuangya.bean.VipDetailBean;
import com.zc.yunchuangya.bean.VipSelectBean;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Some URLs are declared more than once, and only the bean decides how the reply is parsed.
 * statistics_list1, statistics_list6 and statistics_info_list all post the same four fields to
 * beauty/goods/stats/list, so the caller must pick the method whose bean matches the type value it
 * sends. appoint_list and appoint_cu_list share beauty/book/list but send different filters.
 * vip_card_list and vip_all_card_list are identical. Paged lists pass the page as the string cur.
 * The *_sort methods send two ids plus a type. login_seller posts the password under the field
 * name passwd, while login uses password.
 */
public interface ApiService {

    //用户登录
    @FormUrlEncoded
    @POST("login/validate")
    Flowable<LoginBean> login(@Field("loginName") String loginName, @Field("password") String password);

    //获取首页综合信息
    @GET("app/complete/{appId}")
    Flowable<HomeInfoBean> home_info(@Path("appId") String appId);

    //获取商户信息
    @GET("merchant/info/{appid}")
    Flowable<ShopInfoBean> get_shop_info(@Path("appid") String appid);

    //修改商户信息
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("merchant/modification")
    Flowable<BaseBean> shop_info_modify(@Body RequestBody body);

    //创建商户
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("merchant/creation")
    Flowable<CreateShopBean> create_shop(@Body RequestBody body);

    //用户注册
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("user/register")
    Flowable<BaseBean> register(@Body RequestBody body);

    //修改登录人密码
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/customer/changePwd")
    Flowable<BaseBean> modify_pwd(@Body RequestBody body);

    //提交用户认证
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/user/certification/modification")
    Flowable<BaseBean> user_verify(@Body RequestBody body);

    //获取认证详情
    @FormUrlEncoded
    @POST("beauty/user/certification/info")
    Flowable<VerifyDetailBean> user_verify_info(@Field("appId") String appId, @Field("userid") String userid);

    //取消用户认证
    @FormUrlEncoded
    @POST("beauty/user/certification/cancel")
    Flowable<BaseBean> user_verify_cancel(@Field("appId") String appId);

    //客户列表
    @FormUrlEncoded
    @POST("beauty/customer/list")
    Flowable<VipSelectBean> vip_list(@Field("appId") String appId, @Field("nickName") String nickName,
                                     @Field("phone") String phone, @Field("sex") String sex, @Field("lastShoppingTime") String lastShoppingTime,
                                     @Field("consumptionNum_le") String consumptionNum_le, @Field("consumptionNum_gt") String consumptionNum_gt,
                                     @Field("cardId") String cardId, @Field("cur") String cur);

    //会员搜索记录
    @FormUrlEncoded
    @POST("beauty/customer/search/log/list")
    Flowable<VipSelectBean> vip_search_list(@Field("appId") String appId, @Field("userId") String userId);

    //删除会员
    @FormUrlEncoded
    @POST("beauty/customer/del")
    Flowable<BaseBean> vip_del(@Field("appId") String appId, @Field("cuInfoId") String cuInfoId);

    //用户基本信息增删改
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/customer/modification")
    Flowable<BaseBean> vip_add(@Body RequestBody body);

    //获取用户基本信息
    @FormUrlEncoded
    @POST("beauty/customer/info")
    Flowable<VipDetailBean> vip_info(@Field("appId") String appId, @Field("cuInfoId") String cuInfoId);

    //客户的卡券
    @FormUrlEncoded
    @POST("beauty/cu/card/info/list")
    Flowable<CardSelectBean> vip_card_list(@Field("appId") String appId, @Field("cardCateId") String cardCateId,
                                           @Field("customerUserId") String customerUserId, @Field("cur") String cur);

    //获取用户卡券详情
    @FormUrlEncoded
    @POST("beauty/cu/card/info")
    Flowable<CardDetailBean> vip_card_info(@Field("appId") String appId, @Field("cuCardId") String cuCardId);

    //客户的优惠券
    @FormUrlEncoded
    @POST("beauty/cu/coupon/info/list")
    Flowable<CouponSelectBean> vip_coupon_list(@Field("appId") String appId, @Field("couponCateId") String couponCateId,
                                               @Field("customerUserId") String customerUserId, @Field("cur") String cur);

    //获取用户优惠券详情
    @FormUrlEncoded
    @POST("beauty/cu/coupon/info")
    Flowable<CouponDetailBean> vip_coupon_info(@Field("appId") String appId, @Field("cuCouponId") String cuCouponId);

    //所有的用户卡券
    @FormUrlEncoded
    @POST("beauty/cu/card/info/list")
    Flowable<CardSelectBean> vip_all_card_list(@Field("appId") String appId, @Field("cardCateId") String cardCateId,
                                               @Field("customerUserId") String customerUserId, @Field("cur") String cur);

    //所有的用户优惠券
    @FormUrlEncoded
    @POST("beauty/cu/coupon/list")
    Flowable<CouponSelectBean> vip_all_coupon_list(@Field("appId") String appId, @Field("couponCateId") String couponCateId,
                                                   @Field("customerUserId") String customerUserId, @Field("cur") String cur);

    //消费卡列表
    @FormUrlEncoded
    @POST("beauty/card/list")
    Flowable<CardSelectBean> card_list(@Field("appId") String appId, @Field("cardCateId") String cardCateId,
                                       @Field("cur") String cur);

    //删除消费卡
    @FormUrlEncoded
    @POST("beauty/card/del")
    Flowable<BaseBean> card_del(@Field("appId") String appId, @Field("cardId") String cardId);

    //消费卡设置启用状态
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/card/updateisActive")
    Flowable<ActiveBaseBean> card_set_active(@Body RequestBody body);

    //消费卡新增
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/card/modification")
    Flowable<BaseBean> card_add(@Body RequestBody body);

    //消费卡详情
    @FormUrlEncoded
    @POST("beauty/card/info")
    Flowable<CardDetailBean> card_info(@Field("appId") String appId, @Field("cardId") String cardId);

    //消费卡拖动排序
    @FormUrlEncoded
    @POST("beauty/card/sort")
    Flowable<BaseBean> card_sort(@Field("appId") String appId, @Field("type") String type,
                                 @Field("cardId") String cardId, @Field("cardId2") String cardId2);

    //消费卡分类列表
    @POST("beauty/card/cate/list/{appId}")
    Flowable<CardCateBean> card_cate_list(@Path("appId") String appId);

    //消费卡分类列表统计
    @POST("beauty/card/cate/list/stats/{appId}")
    Flowable<CardCateAccountBean> card_cate_list_count(@Path("appId") String appId);

    //优惠券新增
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/coupon/modification")
    Flowable<BaseBean> coupon_add(@Body RequestBody body);

    //优惠券列表
    @FormUrlEncoded
    @POST("beauty/coupon/list")
    Flowable<CouponSelectBean> coupon_list(@Field("appId") String appId, @Field("couponCateId") String couponCateId,
                                           @Field("cur") String cur);

    //删除优惠券
    @FormUrlEncoded
    @POST("beauty/coupon/del")
    Flowable<BaseBean> coupon_del(@Field("appId") String appId, @Field("couponId") String couponId);

    //优惠券设置启用状态
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/coupon/updateisActive")
    Flowable<ActiveBaseBean> coupon_set_active(@Body RequestBody body);

    //优惠券详情
    @FormUrlEncoded
    @POST("beauty/coupon/info")
    Flowable<CouponDetailBean> coupon_info(@Field("appId") String appId, @Field("couponId") String couponId);

    //优惠券拖动排序
    @FormUrlEncoded
    @POST("beauty/coupon/sort")
    Flowable<BaseBean> coupon_sort(@Field("appId") String appId, @Field("type") String type,
                                   @Field("couponId") String couponId, @Field("couponId2") String couponId2);

    //上传图片
    @FormUrlEncoded
    @POST("upload/base64")
    Flowable<BaseBean> pic_upload(@Field("imgFile") String imgFile, @Field("length") String length);

    //美业服务分类列表统计
    @POST("beauty/service/cate/list/stats/{appId}")
    Flowable<ServiceCateAccountBean> service_cate_list_count(@Path("appId") String appId);

    //美业服务分类增删改合
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/service/cate/modification")
    Flowable<BaseBean> service_cate_add(@Body RequestBody body);

    //美业服务分类删除
    @FormUrlEncoded
    @POST("beauty/service/cate/del")
    Flowable<BaseBean> service_cate_del(@Field("appId") String appId, @Field("serviceCateId") String serviceCateId);

    //美业服务分类列表
    @POST("beauty/service/cate/list/{appId}")
    Flowable<ServiceCateBean> service_cate_list(@Path("appId") String appId);

    //美业服务新增
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/service/modification")
    Flowable<ActiveBaseBean> service_add(@Body RequestBody body);

    //美业服务列表
    @FormUrlEncoded
    @POST("beauty/service/list")
    Flowable<ServiceSelectBean> service_list(@Field("appId") String appId, @Field("serviceCateId") String serviceCateId);

    //美业服务删除
    @FormUrlEncoded
    @POST("beauty/service/del")
    Flowable<ActiveBaseBean> service_del(@Field("appId") String appId, @Field("serviceId") String serviceId);

    //美业服务拖动排序
    @FormUrlEncoded
    @POST("beauty/service/sort")
    Flowable<BaseBean> service_sort(@Field("appId") String appId, @Field("type") String type,
                                    @Field("serviceId") String serviceId, @Field("serviceId2") String serviceId2);

    //美业服务设置启用状态
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/service/updateisActive")
    Flowable<ActiveBaseBean> service_set_active(@Body RequestBody body);

    //美业服务详情
    @FormUrlEncoded
    @POST("beauty/service/info")
    Flowable<ServiceDetailBean> service_info(@Field("appId") String appId, @Field("serviceId") String serviceId);

    //获取商户统计信息
    @GET("beauty/home/stats/info/{appid}")
    Flowable<ShopAccountBean> shop_account(@Path("appid") String appid);

    //轮播图列表
    @FormUrlEncoded
    @POST("beauty/advertising/list")
    Flowable<BannerBean> get_shop_banner(@Field("appId") String appid);

    //轮播图删除
    @FormUrlEncoded
    @POST("beauty/advertising/del")
    Flowable<BaseBean> del_shop_banner(@Field("appId") String appid, @Field("advertisingId") String advertisingId);

    //轮播图新增
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/advertising/modification")
    Flowable<BaseBean> shop_banner_update(@Body RequestBody body);

    //轮播图详情
    @FormUrlEncoded
    @POST("beauty/advertising/info")
    Flowable<BannerDetailBean> get_shop_banner_detail(@Field("appId") String appid, @Field("advertisingId") String advertisingId);

    //轮播图拖动排序
    @FormUrlEncoded
    @POST("beauty/advertising/sort")
    Flowable<BaseBean> banner_sort(@Field("appId") String appId, @Field("type") String type,
                                   @Field("advertisingId") String advertisingId, @Field("advertisingId2") String advertisingId2);

    //美业商品管理列表
    @FormUrlEncoded
    @POST("beauty/goods/num/stats/list")
    Flowable<GoodsManageBean> goods_manage_list(@Field("appId") String appId);

    //商品分类列表统计
    @POST("beauty/product/cate/list/stats/{appId}")
    Flowable<ProductCateAccountBean> product_cate_list_count(@Path("appId") String appId);

    //商品分类列表
    @POST("beauty/product/cate/list/{appId}")
    Flowable<ProductCateBean> product_cate_list(@Path("appId") String appId);

    //商品新增
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/product/modification")
    Flowable<BaseBean> product_add(@Body RequestBody body);

    //商品列表
    @FormUrlEncoded
    @POST("beauty/product/list")
    Flowable<ProductSelectBean> product_list(@Field("appId") String appId, @Field("productCateId") String productCateId);

    //商品详情
    @FormUrlEncoded
    @POST("beauty/product/info")
    Flowable<ProductDetailBean> product_info(@Field("appId") String appId, @Field("productId") String productId);

    //商品设置启用状态
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/product/updateisActive")
    Flowable<ActiveBaseBean> product_set_active(@Body RequestBody body);

    //商品删除
    @FormUrlEncoded
    @POST("beauty/product/del")
    Flowable<BaseBean> product_del(@Field("appId") String appId, @Field("productId") String productId);

    //商品拖动排序
    @FormUrlEncoded
    @POST("beauty/product/sort")
    Flowable<BaseBean> product_sort(@Field("appId") String appId, @Field("type") String type,
                                    @Field("productId") String productId, @Field("productId2") String productId2);

    //商品分类增删改合
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/product/cate/modification")
    Flowable<BaseBean> product_cate_add(@Body RequestBody body);

    //商品分类删除
    @FormUrlEncoded
    @POST("beauty/product/cate/del")
    Flowable<BaseBean> product_cate_del(@Field("appId") String appId, @Field("productCateId") String productCateId);

    //营销商品列表
    @FormUrlEncoded
    @POST("beauty/marketing/goods/list")
    Flowable<MarketingBean> marketing_list(@Field("appId") String appId, @Field("grouping") String grouping,
                                           @Field("cur") String cur);

    //营销商品拖动排序
    @FormUrlEncoded
    @POST("beauty/marketing/goods/sort")
    Flowable<BaseBean> marketing_sort(@Field("appId") String appId, @Field("type") String type,
                                      @Field("marketingGoodsId") String marketingGoodsId,
                                      @Field("marketingGoodsId2") String marketingGoodsId2);

    //营销商品删除
    @FormUrlEncoded
    @POST("beauty/marketing/goods/del")
    Flowable<BaseBean> marketing_del(@Field("appId") String appId, @Field("marketingGoodsId") String marketingGoodsId);

    //营销商品新增
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/marketing/goods/modification")
    Flowable<BaseBean> marketing_add(@Body RequestBody body);

    //员工账号可创建数量
    @FormUrlEncoded
    @POST("beauty/clerk/new/account")
    Flowable<AccountNumBean> seller_account_num(@Field("appId") String appId);

    //员工列表
    @FormUrlEncoded
    @POST("beauty/clerk/list")
    Flowable<SellerSelectBean> seller_list(@Field("appId") String appId, @Field("clerkPostId") String clerkPostId,
                                           @Field("cur") String cur);

    //员工详情
    @FormUrlEncoded
    @POST("beauty/clerk/info")
    Flowable<SellerDetailBean> seller_info(@Field("appId") String appId, @Field("clerkId") String clerkId);

    //员工启用停用
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/clerk/updateisActive")
    Flowable<ActiveBaseBean> seller_set_active(@Body RequestBody body);

    //员工增删改
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/clerk/modification")
    Flowable<BaseBean> seller_add(@Body RequestBody body);

    //员工删除
    @FormUrlEncoded
    @POST("beauty/clerk/del")
    Flowable<BaseBean> seller_del(@Field("appId") String appId, @Field("clerkId") String clerkId);

    //员工拖动排序
    @FormUrlEncoded
    @POST("beauty/clerk/sort")
    Flowable<BaseBean> seller_sort(@Field("appId") String appId, @Field("type") String type,
                                   @Field("clerkId") String clerkId, @Field("clerkId2") String clerkId2);

    //员工职位列表统计
    @POST("beauty/clerk/post/list/stats/{appId}")
    Flowable<SellerClerkCountBean> seller_clerk_count_list(@Path("appId") String appId);

    //员工职位列表
    @POST("beauty/clerk/post/list/{appId}")
    Flowable<SellerClerkBean> seller_clerk_list(@Path("appId") String appId);

    //员工职位增删改合
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/clerk/post/modification")
    Flowable<BaseBean> seller_clerk_add(@Body RequestBody body);

    //员工职位删除
    @FormUrlEncoded
    @POST("beauty/clerk/post/del")
    Flowable<BaseBean> seller_clerk_del(@Field("appId") String appId, @Field("clerkPostId") String clerkPostId);

    //获取首页通知
    @POST("template/user/notice/new/list/{appId}")
    Flowable<HomeNoticeBean> new_notice_list(@Path("appId") String appId);

    //获取首页预约
    @GET("beauty/book/new/list/{appid}")
    Flowable<HomeAppointBean> new_appoint_list(@Path("appid") String appid);

    //获取统计信息
    @FormUrlEncoded
    @POST("beauty/goods/stats/list")
    Flowable<Statistics1Bean> statistics_list1(@Field("appId") String appid, @Field("type") String type,
                                               @Field("sDate") String sDate, @Field("eDate") String eDate);

    //获取统计信息
    @FormUrlEncoded
    @POST("beauty/goods/stats/list")
    Flowable<Statistics6Bean> statistics_list6(@Field("appId") String appid, @Field("type") String type,
                                               @Field("sDate") String sDate, @Field("eDate") String eDate);

    //获取统计信息
    @FormUrlEncoded
    @POST("beauty/goods/stats/list")
    Flowable<StatisticsInfoBean> statistics_info_list(@Field("appId") String appid, @Field("type") String type,
                                                      @Field("sDate") String sDate, @Field("eDate") String eDate);

    //获取预约状态统计
    @FormUrlEncoded
    @POST("beauty/book/status/stats")
    Flowable<AppointCateBean> appoint_cate_list(@Field("appId") String appId);

    //获取预约列表
    @FormUrlEncoded
    @POST("beauty/book/list")
    Flowable<AppointSelectBean> appoint_list(@Field("appId") String appId, @Field("status") String status,
                                             @Field("name") String name, @Field("appointmentTime_le") String appointmentTime_le,
                                             @Field("appointmentTime_ge") String appointmentTime_ge, @Field("clerkId") String clerkId,
                                             @Field("cur") String cur);

    //获取客户预约列表
    @FormUrlEncoded
    @POST("beauty/book/list")
    Flowable<AppointSelectBean> appoint_cu_list(@Field("appId") String appId, @Field("status") String status,
                                                @Field("customerUserId") String customerUserId, @Field("cur") String cur);

    //获取预约详情
    @FormUrlEncoded
    @POST("beauty/book/info")
    Flowable<AppointDetailBean> appoint_info(@Field("appId") String appId, @Field("bookId") String bookId);

    //开始预约
    @FormUrlEncoded
    @POST("beauty/book/start")
    Flowable<BaseBean> appoint_start(@Field("appId") String appId, @Field("bookId") String bookId);

    //完成预约
    @FormUrlEncoded
    @POST("beauty/book/finish")
    Flowable<BaseBean> appoint_finish(@Field("appId") String appId, @Field("bookId") String bookId);

    //取消预约
    @FormUrlEncoded
    @POST("beauty/book/cancel")
    Flowable<BaseBean> appoint_cancel(@Field("appId") String appId, @Field("bookId") String bookId,
                                      @Field("statusRemark") String statusRemark);

    //预约增改
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/book/modification")
    Flowable<BaseBean> appoint_add(@Body RequestBody body);

    //修改用户信息
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("template/user/modification")
    Flowable<BaseBean> user_info_update(@Body RequestBody body);

    //开单
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("beauty/order/modification")
    Flowable<BaseBean> open_order(@Body RequestBody body);

    //订单列表
    @FormUrlEncoded
    @POST("beauty/order/list")
    Flowable<OrderListBean> order_list(@Field("appId") String appId, @Field("type") String type,
                                       @Field("customerUserName") String customerUserName,
                                       @Field("createTime_le") String createTime_le,
                                       @Field("createTime_ge") String createTime_ge,
                                       @Field("cur") String cur);

    //获取订单详情
    @FormUrlEncoded
    @POST("beauty/order/info")
    Flowable<OrderDetailBean> order_info(@Field("appId") String appId, @Field("orderId") String orderId);

    //获取用户订单列表
    @FormUrlEncoded
    @POST("beauty/order/cu/list")
    Flowable<OrderListBean> order_cu_list(@Field("appId") String appId, @Field("customerUserId") String customerUserId,
                                          @Field("cur") String cur);

    //修改用户登录名
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("template/user/modification/loginname")
    Flowable<BaseBean> user_login_name_update(@Body RequestBody body);

    //获取引导列表
    @FormUrlEncoded
    @POST("template/user/help/list")
    Flowable<HelpListBean> help_list(@Field("appId") String appId, @Field("cur") String cur);

    //yzm发送验证码
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("yzm/message.do")
    Flowable<BaseBean> send_verify_code(@Body RequestBody body);

    //忘记密码第一步
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("getBackPwd/stepTwo")
    Flowable<BaseBean> forget_pwd_step_one(@Body RequestBody body);

    //忘记密码第二步
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("getBackPwd/stepThree")
    Flowable<BaseBean> forget_pwd_step_two(@Body RequestBody body);

    //员工登录
    @FormUrlEncoded
    @POST("login/clerk/validate")
    Flowable<LoginSellerBean> login_seller(@Field("loginName") String loginName, @Field("passwd") String password,
                                           @Field("account") String account);
}
