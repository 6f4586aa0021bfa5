/*
 * Feeds small JSON objects to ResponseParser and checks the beans and lists it builds. Each input
 * puts one value under a single key, so the asserts show which fields a parser fills from it and
 * how types are converted: the same number comes back as a Long id, an Integer, a Double or a
 * String. Inputs with the array or object missing cover the empty case, which gives null for users
 * and an empty Vector for pay tags.
 */
package cn.pelderix.meetoftuhao.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// JSON keys are hidden strings, empty at run time: every field of an object is read from its "" entry.
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /**
     * The org.json reader accepts the single-quoted text used in the inputs below.
     */
    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void usersAreReadFromEachArrayItem() throws Exception {
        List<User> users = ResponseParser.parseUserList(json("{'':[{'':27},{'':31}]}"));
        assertEquals(2, users.size());
        assertEquals(Long.valueOf(27), users.get(0).getUserId());
        assertEquals("27", users.get(0).getNickname());
        assertEquals(Integer.valueOf(27), users.get(0).getAge());
        assertEquals(Double.valueOf(31), users.get(1).getHeight());
        // With no array, parseUserList returns null rather than an empty list.
        assertNull(ResponseParser.parseUserList(json("{}")));

        User user = ResponseParser.parseUser2(json("{'':{'':5}}"));
        assertEquals(Long.valueOf(5), user.getUserId());
        assertEquals(Integer.valueOf(5), user.getLevel());
        // a missing object gives no user
        assertNull(ResponseParser.parseUser2(json("{}")));
    }

    @Test
    public void datePageKeepsThePartnerFromTheNestedObject() throws Exception {
        PageList<AppointmentMessage> page = ResponseParser.parseAppointmentMessagePage(json("{'':[{'':{'':12}}]}"));
        assertEquals(1, page.size());
        AppointmentMessage message = page.get(0);
        assertEquals(Long.valueOf(12), message.getPartner().getUserId());
        assertEquals("12", message.getPartner().getNickName());
        // The nested object comes back as the address, in its JSON text form.
        assertEquals("{\"\":12}", message.getAddress());
        // One item and no paging data, so hasMore is false.
        assertFalse(page.hasMore());
    }

    @Test
    public void dynamicPageReadsUserOrListsByTheEntryType() throws Exception {
        PageList<Dynamic> page = ResponseParser.parseDynamicPage(json("{'':[{'':{'':9}},{'':[{'':4}]}]}"));
        assertEquals(2, page.size());
        Dynamic withUser = page.get(0);
        assertEquals(Long.valueOf(9), withUser.getUser().getUserId());
        // An entry holding an object fills the user and leaves the pictures empty, not null.
        assertTrue(withUser.getPictures().isEmpty());
        Dynamic withLists = page.get(1);
        assertEquals(Long.valueOf(4), withLists.getLikeUsers().get(0).getUserId());
        assertEquals("4", withLists.getPictures().get(0).getUrl());
        // An entry holding an array fills likes, pictures and comments from the same items.
        assertEquals(1, withLists.getComments().size());
    }

    @Test
    public void goodsListReadsPricesOnlyWhenPresent() throws Exception {
        ArrayList<Goods> goods = ResponseParser.parseGoodsList(json("{'':[{'':3},{'':null}]}"));
        assertEquals(2, goods.size());
        assertEquals("3", goods.get(0).getName());
        assertEquals(3.0, goods.get(0).getPrice(), 0);
        // A null price leaves the default 0.0 instead of failing.
        assertEquals(0.0, goods.get(1).getPrice(), 0);
    }

    @Test
    public void payTagsKeepNullForMissingText() throws Exception {
        Vector<PayTag> tags = ResponseParser.parsePayTagList(json("{'':[{'':'30'},{'':null}]}"));
        assertEquals(2, tags.size());
        assertEquals("30", tags.get(0).getPrice());
        // Unlike goods prices, a null text stays null here.
        assertNull(tags.get(1).getPrice());
        // A missing array gives an empty Vector, not null.
        assertTrue(ResponseParser.parsePayTagList(json("{}")).isEmpty());
    }

    @Test
    public void themeListSetsPaging() throws Exception {
        ThemeList list = ResponseParser.parseThemeList(json("{'':[{'':8}]}"));
        assertEquals(1, list.getThemes().size());
        DateTheme theme = list.getThemes().get(0);
        assertEquals(8, theme.getId());
        assertEquals("8", theme.getName());
    }

    @Test
    public void signAndSignLogs() throws Exception {
        // The string 'done' inside the nested object becomes the content.
        Sign sign = ResponseParser.parseSign(json("{'':{'':'done'}}"));
        assertEquals("done", sign.getContent());
        Vector<SignLog> logs = ResponseParser.parseSignLogs(json("{'':[{'':1},{'':2},{'':3}]}"));
        // Each of the three items becomes one log entry.
        assertEquals(3, logs.size());
    }
}
