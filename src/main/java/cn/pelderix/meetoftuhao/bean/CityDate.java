package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class CityDate implements Serializable {
    private List<AppointmentMessage> messages;
    private int page;
    private boolean hasMore;

    public void setMessages(List<AppointmentMessage> messages) {
        this.messages = messages;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<AppointmentMessage> getAppointments() {
        return messages;
    }
}
