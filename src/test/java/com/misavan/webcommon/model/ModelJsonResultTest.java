/*
 * Tests ModelJsonResult.fromJson and its getResult overloads on response envelopes made of code,
 * desc and result. parse turns single quotes into double quotes, so the JSON can be written inline
 * in Java strings. The cases cover raw results, empty or non-JSON bodies, and binding to bean
 * classes with nested beans, lists and dates. They also cover container types given together with
 * an element class, and results that are null, absent or of the wrong shape.
 */
package com.misavan.webcommon.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.misavan.appservice.model.account.ModelProfileMin;
import com.misavan.appservice.model.customer.ModelAuthFeedbackDetail;
import com.misavan.appservice.model.mall.ModelArea;
import com.misavan.appservice.model.mall.ModelGoodsSimple;
import com.misavan.util.page.PageRows;

public class ModelJsonResultTest {

	private static ModelJsonResult parse(String json) {
		// Every apostrophe becomes a quote, so test values must not contain one.
		return ModelJsonResult.fromJson(json.replace('\'', '"'));
	}

	@Test
	public void envelopeGivesCodeDescAndRawResult() {
		ModelJsonResult ok = parse("{'code':1,'desc':'签到成功','result':5}");
		assertEquals(1, ok.getCode());
		assertEquals("签到成功", ok.getDesc());
		// Without a class argument, the raw result keeps its JSON type: a number, boolean or
		// string in these cases.
		assertEquals(Integer.valueOf(5), (Integer) ok.getResult());
		assertTrue((Boolean) parse("{'code':1,'desc':'','result':true}").getResult());
		assertEquals("a=b&c=d", (String) parse("{'code':1,'result':'a=b&c=d'}").getResult());
		ModelJsonResult expired = parse("{'code':-2,'desc':'请重新登录','result':false}");
		assertEquals(-2, expired.getCode());
		assertEquals("请重新登录", expired.getDesc());
		assertFalse((Boolean) expired.getResult());
	}

	@Test
	public void emptyOrInvalidBodyGivesNull() {
		// Null, empty and an HTML error page all give null rather than an envelope, so a caller
		// has to test for null before reading the code.
		assertNull(ModelJsonResult.fromJson(null));
		assertNull(ModelJsonResult.fromJson(""));
		assertNull(ModelJsonResult.fromJson("<html>502</html>"));
	}

	@Test
	public void beanResultBindsNestedBeansAndIgnoresUnknownFields() {
		// 'extra' is not an envelope field, and parsing is still expected to succeed and bind the
		// nested headIcon object.
		ModelJsonResult mj = parse("{'code':1,'desc':'ok','extra':1,'result':{'userId':7,'nickname':'小明','vip':true,"
				+ "'headIcon':{'id':'f1','icon':'http://h/i.png','thumb':'http://h/t.png','size':3}}}");
		ModelProfileMin profile = mj.getResult(ModelProfileMin.class);
		assertEquals(7L, profile.getUserId());
		assertEquals("小明", profile.getNickname());
		assertEquals("f1", profile.getHeadIcon().getId());
		assertEquals("http://h/t.png", profile.getHeadIcon().getThumb());

		ModelAuthFeedbackDetail detail = parse("{'code':1,'result':{'content':'问题','createDate':1400000000000,"
				+ "'feedbackReplies':[{'content':'已处理','createDate':1400000001000}]}}").getResult(ModelAuthFeedbackDetail.class);
		// A millisecond number binds to a Date of that same instant.
		assertEquals(new Date(1400000000000L), detail.getCreateDate());
		// The cast checks that the replies field is bound to an ArrayList.
		ArrayList<?> replies = (ArrayList<?>) detail.getFeedbackReplies();
		assertEquals("已处理", detail.getFeedbackReplies().get(0).getContent());
		assertEquals(1, replies.size());
	}

	@Test
	public void containerResultsHaveTypedElements() {
		// Passing List.class with ModelArea.class asks for a list whose elements are bound to
		// ModelArea.
		List<ModelArea> areas = parse("{'code':1,'result':[{'id':11,'name':'北京'},{'id':31,'name':'上海'}]}")
				.getResult(List.class, ModelArea.class);
		assertEquals(2, areas.size());
		assertEquals(31, areas.get(1).getId());
		assertEquals("上海", areas.get(1).getName());

		PageRows<ModelGoodsSimple> page = parse("{'code':1,'result':{'page':{'curPage':2,'maxPage':3,'lastPage':false,'pageSize':10},"
				+ "'rows':[{'goodsId':9,'name':'水杯','price':'12.5','equalIntegral':300,'imageIcos':[{'icon':'http://h/g.png'}]}]}}")
				.getResult(PageRows.class, ModelGoodsSimple.class);
		// PageRows takes its row class from the second argument, while the nested page block binds
		// to its own fields.
		assertEquals(2, page.getPage().getCurPage());
		assertEquals(3, page.getPage().getMaxPage());
		assertFalse(page.getPage().isLastPage());
		ModelGoodsSimple goods = page.getRows().get(0);
		assertEquals(9L, goods.getGoodsId());
		// equalIntegral is read as a boxed number, hence intValue.
		assertEquals(300, goods.getEqualIntegral().intValue());
		assertEquals("http://h/g.png", goods.getImageIcos().get(0).getIcon());
	}

	@Test
	public void nullAbsentOrMismatchedResultBindsToNull() {
		// Each case expects null rather than an exception: a null result, a missing result, a
		// boolean where a bean is wanted, and an object where a list is wanted.
		assertNull(parse("{'code':0,'desc':'失败','result':null}").getResult(ModelProfileMin.class));
		assertNull(parse("{'code':0,'desc':'失败'}").getResult(ModelProfileMin.class));
		assertNull(parse("{'code':0,'desc':'失败'}").getResult());
		assertNull(parse("{'code':1,'result':true}").getResult(ModelProfileMin.class));
		assertNull(parse("{'code':1,'result':{'a':1}}").getResult(List.class, ModelArea.class));
	}
}
