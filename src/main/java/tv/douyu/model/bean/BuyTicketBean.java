/*
 * Holds the result of buying a ticket, parsed by fastjson, with every field starting as an empty
 * string so getters return "" rather than null when a key is missing.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.misc.util.TextUtil;

public class BuyTicketBean implements Serializable {

    @JSONField(name = "ticket_id")
    private String     id        = "";

    @JSONField(name = "balance")
    private String     balance   = "";

    @JSONField(name = "price")
    private String     price     = "";

    public String getPrice() {
        return price;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Each setter stores TextUtil.toPlainText of its argument instead of the raw value, so id,
     * balance and price all pass through it.
     */
    public void setBalance(String balance) {
        this.balance = TextUtil.toPlainText(balance);
    }

    public void setPrice(String price) {
        this.price = TextUtil.toPlainText(price);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.toPlainText(id);
    }

    @Override
    public String toString() {
        return "SWORD--TicketSuccessBean{" +
                "id='" + id + '\'' +
                ", balance='" + balance + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
