/*
 * Turns a packet name into a new, unfilled response object of the matching class, so a caller that
 * knows which request it sent gets the parser for the reply. Only the text before the first '#' is
 * compared, so request names can carry a suffix such as a device key and still reach one shared
 * response class. Keys are fixed string literals, plus one taken from MessageListRequest.NAME. An
 * unknown or empty name yields null, and callers still have to pass the reply data to the returned
 * object's fillData.
 */
package com.solmevex.libagriculture;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.data.InterPackFactory;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;
import com.solmevex.libagriculture.local.PackLocalInit;
import com.solmevex.libagriculture.net.PackCheckVersionDown;
import com.solmevex.libagriculture.net.PackDeviceControlDown;
import com.solmevex.libagriculture.net.PackDeviceControlQueryDown;
import com.solmevex.libagriculture.net.PackLoginDown;
import com.solmevex.libagriculture.net.PackXGTokenDown;
import com.solmevex.libagriculture.net.alarm.PackForecastDown;
import com.solmevex.libagriculture.net.alarm.PackWeatherDown;
import com.solmevex.libagriculture.net.alarm.PackYjxxInfoQueryDown;
import com.solmevex.libagriculture.net.baseinfo.BaseInfoDown;
import com.solmevex.libagriculture.net.greenhouse.GreenhouseDelDown;
import com.solmevex.libagriculture.net.greenhouse.GreenhouseSeqDown;
import com.solmevex.libagriculture.net.greenhouse.HouseSaveResult;
import com.solmevex.libagriculture.net.home.PackAlarmQueryDown;
import com.solmevex.libagriculture.net.home.PackBaseGreenHouseQueryDown;
import com.solmevex.libagriculture.net.home.PackBaseQueryDown;
import com.solmevex.libagriculture.net.home.PackDeviceQueryDown;
import com.solmevex.libagriculture.net.home.PackHouseQueryDown;
import com.solmevex.libagriculture.net.home.PackRealTimeOutDown;
import com.solmevex.libagriculture.net.home.PackRealTimeOutDrawDown;
import com.solmevex.libagriculture.net.home.PackSignHandleDown;
import com.solmevex.libagriculture.net.home.PackSingleHouseDown;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.init.PackInitUp;
import com.solmevex.libagriculture.net.manage.BaseUpdateDown;
import com.solmevex.libagriculture.net.message.MessageListRequest;
import com.solmevex.libagriculture.net.message.MessageListResponse;
import com.solmevex.libagriculture.net.monitor.PackDeviceFieldQueryDown;
import com.solmevex.libagriculture.net.mybase.AttrDetailResponse;
import com.solmevex.libagriculture.net.mybase.AttrQueryResponse;
import com.solmevex.libagriculture.net.mybase.CropListResponse;
import com.solmevex.libagriculture.net.mybase.GoodsAddResponse;
import com.solmevex.libagriculture.net.mybase.GoodsTypeResponse;
import com.solmevex.libagriculture.net.mybase.HouseSelectResponse;
import com.solmevex.libagriculture.net.mybase.PackAreaBaseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseDown;
import com.solmevex.libagriculture.net.mybase.PackBaseDiagramDown;
import com.solmevex.libagriculture.net.mybase.PackRecordSearchDown;
import com.solmevex.libagriculture.net.mybase.PackRecordUploadDown;
import com.solmevex.libagriculture.net.mybase.ProductListResponse;
import com.solmevex.libagriculture.net.mybase.UpdateGoodsResponse;
import com.solmevex.libagriculture.net.mybase.UpdateOrdersResponse;
import com.solmevex.libagriculture.net.news.PackNewsContentDown;
import com.solmevex.libagriculture.net.news.PackNewsProjectQueryDown;
import com.solmevex.libagriculture.net.news.PackNewsQueryDetailDown;
import com.solmevex.libagriculture.net.news.PackNewsQueryDown;
import com.solmevex.libagriculture.net.news.PackNewsTitleDown;
import com.solmevex.libagriculture.net.news.PackNoticeQueryDown;
import com.solmevex.libagriculture.net.order.PackOrderConfirmDown;
import com.solmevex.libagriculture.net.order.PackOrderListDown;
import com.solmevex.libagriculture.net.plant.AddUpResponse;
import com.solmevex.libagriculture.net.plant.DateListResponse;
import com.solmevex.libagriculture.net.plant.DeleteCropResponse;
import com.solmevex.libagriculture.net.plant.DeleteTraceResponse;
import com.solmevex.libagriculture.net.plant.PlantAddResponse;
import com.solmevex.libagriculture.net.plant.PlantListResponse;
import com.solmevex.libagriculture.net.plant.TraceRecordListResponse;
import com.solmevex.libagriculture.net.plant.UpdateAreaResponse;
import com.solmevex.libagriculture.net.plant.UpdateTraceDateResponse;
import com.solmevex.libagriculture.net.remote.PackCameraQueryDown;
import com.solmevex.libagriculture.net.tracegoods.GoodsAddUpResponse;
import com.solmevex.libagriculture.net.tracegoods.TraceListResponse;
import com.solmevex.libagriculture.net.user.PackChangePasswordDown;
import com.solmevex.libagriculture.net.user.PackConsultAppendDown;
import com.solmevex.libagriculture.net.user.PackConsultListQueryDown;
import com.solmevex.libagriculture.net.user.PackConsultQueryDown;
import com.solmevex.libagriculture.net.user.PackConsultSubmitDown;
import com.solmevex.libagriculture.net.user.PackFeedbackMessageDown;
import com.solmevex.libagriculture.net.user.PackFeedbackQueryDown;
import com.solmevex.libagriculture.net.user.PackPlatInfoDown;
import com.solmevex.libagriculture.net.user.PackPropertyQueryDown;
import com.solmevex.libagriculture.net.user.PackQueryPushTagDown;
import com.solmevex.libagriculture.net.user.PackServerPlatDown;
import com.solmevex.libagriculture.net.user.PackSetPropertyDown;
import com.solmevex.libagriculture.net.user.PackYjxxQueryDown;
import com.solmevex.libagriculture.net.user.SetPushTagDown;

/**
 * 
 * 生成不同的PACK的工厂
 * 
 * */
public class FactoryPack implements InterPackFactory {

	/**
	 * Each call builds a fresh instance, so returned objects are never shared between callers. The
	 * if-else chain is checked from top to bottom and stops at the first key that equals the
	 * title.
	 */
	@Override
	public PcsPackDown createDownPack(String packName) {
		// Stays null unless a branch below assigns it, which is the result for any unknown key.
		PcsPackDown down = null;
		// TextUtils.isEmpty covers both null and "", so neither value reaches split.
		if (TextUtils.isEmpty(packName))
			return down;
		// split takes a regex, but '#' has no special meaning there, so this splits on the literal
		// character. For example, "n_ai_device_cmd#d7" gives ["n_ai_device_cmd", "d7"], and a name
		// without '#' gives a one-element array holding the whole name.
		String[] split = packName.split("#");
		// Only the prefix is used; the suffix after '#' never affects which class is chosen. For
		// "n_ai_device_query_new#g1_u1" the title is "n_ai_device_query_new".
		String title = split[0];

		new PackInitUp();
		new PackLocalInit();

		// Comparisons are exact and case-sensitive, so "N_init", or a key with spaces around it,
		// falls through to null.
		if (title.equals("n_init")) {
			down = new PackInitDown();
		} else if (title.equals("PackLocalInit")) {
			// This key equals PackLocalInit.NAME, so a locally stored pack is rebuilt through the
			// same factory as network replies. PackLocalInit and PackLoginDown extend
			// PcsPackLocal, yet both are returned here as PcsPackDown.
			down = new PackLocalInit();

		} else if (title.equals("n_device_query")) {
			// 大棚的数据
			down = new PackDeviceQueryDown();
		} else if (title.equals("n_base_query")) {
			// 基地数据
			down = new PackBaseQueryDown();
		} else if (title.equals("n_greenhouse_query")) {
			// 大棚数据
			down = new PackHouseQueryDown();
		} else if (title.equals("n_login")) {
			// 登陆
			down = new PackLoginDown();
		} else if (title.equals("information_sub_query")) {
			// 新闻内容
			down = new PackNewsQueryDetailDown();
		} else if (title.equals("information_query")) {
			// 新闻列表
			down = new PackNewsQueryDown();
		} else if (title.equals("notice_query")) {
			// 公告列表
			down = new PackNoticeQueryDown();
		} else if (title.equals("n_setproperty")) {
			// 设置属性
			down = new PackSetPropertyDown();
		} else if (title.equals("n_property_query")) {
			// 属性查询
			down = new PackPropertyQueryDown();
		} else if (title.equals("n_suggestion_oper")) {
			// The feedback submit and feedback query keys share the n_suggestion_ prefix but map
			// to two different classes.
			down = new PackFeedbackMessageDown();
		} else if (title.equals("n_suggestion_query")) {
			down = new PackFeedbackQueryDown();
		} else if (title.equals("n_device_alarm_query")) {
			// 报警信息查询
			down = new PackAlarmQueryDown();
		} else if (title.equals("n_consultation_oper")) {
			// 专家咨询，（提交咨询问题）
			down = new PackConsultSubmitDown();
		} else if (title.equals("consultation_radd")) {
			// 专家咨询，（追加咨询问题）
			down = new PackConsultAppendDown();
		} else if (title.equals("n_consultation_list")) {
			// 专家咨询，（咨询列表查询）
			down = new PackConsultListQueryDown();
		} else if (title.equals("n_consultation_info")) {
			// 专家咨询，（咨询问题信息查询）
			down = new PackConsultQueryDown();
		} else if (title.equals("n_device_oper")) {
			// The key, not the class name, ties a reply to its parser: "n_device_oper" gets
			// PackSignHandleDown.
			down = new PackSignHandleDown();
		} else if (title.equals("n_device_field_query")) {
			down = new PackDeviceFieldQueryDown();
		} else if (title.equals("n_camera_query")) {
			down = new PackCameraQueryDown();
		} else if (title.equals("n_version")) {
			down = new PackCheckVersionDown();
		} else if (title.equals("n_week_query")) {
			down = new PackWeatherDown();
		} else if (title.equals("n_updatepasword")) {
			// 修改密码
			down = new PackChangePasswordDown();
		} else if (title.equals("n_token_upload")) {
			// 信鸽
			down = new PackXGTokenDown();
		} else if (title.equals("n_greenhouse_out_device_query")) {
			// The greenhouse key gets the Draw variant and the device info key gets the plain
			// PackRealTimeOutDown; swapping the two would hand each reply to the other parser.
			down = new PackRealTimeOutDrawDown();
		} else if (title.equals("n_out_device_info_query")) {
			down = new PackRealTimeOutDown();
		} else if (title.equals("n_nq_xm")) {
			// 项目列表
			down = new PackNewsProjectQueryDown();
		} else if (title.equals("n_nq_xm_title")) {
			// 项目投标公告
			down = new PackNewsTitleDown();
		} else if (title.equals("n_nqzx_xm_content")) {
			// 项目内容
			down = new PackNewsContentDown();
		} else if (title.equals("n_base_greenhouse_query")) {
			// 基地下啷大棚List的接口
			down = new PackBaseGreenHouseQueryDown();
		} else if (title.equals("n_o_greenhouse_query")) {
			// 基地下啷单个大棚的数据
			down = new PackSingleHouseDown();
		} else if (title.equals("n_ai_device_query_new")) {
			// 启闭设备查询
			down = new PackDeviceControlQueryDown();
		} else if (title.equals("n_ai_device_cmd")) {
			// 启闭设备控制
			down = new PackDeviceControlDown();
		} else if (title.equals("n_yjxx_query")) {
			// 预警信息查询
			down = new PackYjxxQueryDown();
		} else if (title.equals("n_plat_info")) {
			// 账户信息查询
			down = new PackPlatInfoDown();
		} else if (title.equals("n_forecast")) {
			// 预报接口
			down = new PackForecastDown();
		} else if (title.equals("n_server_plat")) {
			// 服务平台
			down = new PackServerPlatDown();
		} else if (title.equals("n_queryPushTag")) {
			// 推送标签查询
			down = new PackQueryPushTagDown();
		} else if (title.equals("n_setPushTag")) {
			// 设置推送标签
			down = new SetPushTagDown();
		} else if (title.equals("n_grerecord_oper_query")) {
			// 查询溯源
			down = new PackRecordSearchDown();
		} else if(title.equals("n_grerecord_oper")){
			// "n_grerecord_oper" and "n_grerecord_oper_query" differ only by a suffix. equals
			// keeps them apart, where a startsWith test would not.
			down = new PackRecordUploadDown();
		}else if(title.equals("n_yjxx_info")){
			down = new PackYjxxInfoQueryDown();
		} else if (title.equals("n_base_diagram")){
			down = new PackBaseDiagramDown();
		}else if (title.equals("n_area_base_query")){
			down = new PackAreaBaseDown();
		}else if (title.equals("n_area_greenhouse_query")){
			down = new PackAreaHouseDown();
		} else if (title.equals(MessageListRequest.NAME)) {
			// The key is read from the request class constant, so this branch always matches
			// whatever name MessageListRequest sends.
			down = new MessageListResponse();
		} else if (title.equals("cs_goods_type")) {
			down = new GoodsTypeResponse();
		} else if (title.equals("cs_goods_list")) {
			down = new ProductListResponse();
		} else if (title.equals("cs_update_orders")) {
			down = new UpdateOrdersResponse();
		} else if (title.equals("cs_plant_crop")) {
			down = new CropListResponse();
		} else if (title.equals("cs_goods_add")) {
			down = new GoodsAddResponse();
		} else if (title.equals("cs_goods_update")) {
			down = new UpdateGoodsResponse();
		} else if (title.equals("cs_tea_attr_query")) {
			down = new AttrQueryResponse();
		} else if (title.equals("cs_goods_attr_query")) {
			down = new AttrDetailResponse();
		} else if (title.equals("cs_house_select")) {
			down = new HouseSelectResponse();
		} else if (title.equals("n_area_base_info")) {
			// 基地管理
			down = new BaseInfoDown();
		} else if (title.equals("n_area_base_update")) {
			down = new BaseUpdateDown();
		} else if (title.equals("n_area_greenhouse_seq")) {
			down = new GreenhouseSeqDown();
		} else if (title.equals("n_area_greenhouse_del")) {
			down = new GreenhouseDelDown();
		} else if (title.equals("n_area_greenhouse_addupd")) {
			// This class does not follow the Down or Response naming, but it must still be a
			// PcsPackDown to be assigned here.
			down = new HouseSaveResult();
		} else if (title.equals("cs_trace_goods_query")) {
			down = new TraceListResponse();
		} else if (title.equals("cs_trace_goods_addup")) {
			down = new GoodsAddUpResponse();
		} else if (title.equals("cs_order_list")) {
			down = new PackOrderListDown();
		} else if (title.equals("cs_order_confirm")) {
			down = new PackOrderConfirmDown();
		} else if (title.equals("n_plant_crop_query")) {
			// Fully qualified because CropListResponse is already imported from the mybase
			// package; this key selects the class of the same simple name in the crop package.
			down = new com.solmevex.libagriculture.net.crop.CropListResponse();
		} else if (title.equals("cs_trace_crop_query")) {
			// In the same way, TraceListResponse here is the crop package class, distinct from the
			// imported tracegoods one used for "cs_trace_goods_query".
			down = new com.solmevex.libagriculture.net.crop.TraceListResponse();
		} else if (title.equals("n_plant_query")) {
			down = new PlantListResponse();
		} else if (title.equals("n_plant_crop_add")) {
			down = new PlantAddResponse();
		} else if (title.equals("n_plant_crop_period")) {
			down = new DateListResponse();
		} else if (title.equals("cs_trace_type")) {
			down = new TraceRecordListResponse();
		} else if (title.equals("n_plant_crop_area")) {
			down = new UpdateAreaResponse();
		} else if (title.equals("n_plant_crop_del")) {
			down = new DeleteCropResponse();
		} else if (title.equals("cs_trace_del")) {
			down = new DeleteTraceResponse();
		} else if (title.equals("n_plant_crop_date")) {
			down = new UpdateTraceDateResponse();
		} else if (title.equals("cs_trace_crop_addup")) {
			down = new AddUpResponse();
		}
		// Null means no branch matched, so callers must check for null before using the result.
		return down;
	}

}
