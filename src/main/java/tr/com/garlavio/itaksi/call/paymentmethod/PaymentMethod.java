/*
 * Immutable description of one payment option, assembled through Builder. It holds string resource
 * ids for the title and description, a drawable id for the icon, and whether this option is the
 * current choice.
 */
package tr.com.garlavio.itaksi.call.paymentmethod;

public class PaymentMethod {

  /**
   * A resource id, not text; PaymentMethodAdapter passes it to setText.
   */
  private int title;
  private int description;
  private boolean selected;
  private int iconRes;

  private PaymentMethod(Builder builder) {
    title = builder.title;
    description = builder.description;
    iconRes = builder.iconRes;
    selected = builder.selected;
    int type = builder.type;
  }

  public int getDescription() {
    return description;
  }

  public int getIconRes() {
    return iconRes;
  }

  public int getTitle() {
    return title;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Each setter returns the builder so calls chain; an unset int stays 0 and selected stays false.
   */
  public static final class Builder {
    private int title;
    private int description;
    private int iconRes;
    private boolean selected;
    private int type;

    public PaymentMethod build() {
      return new PaymentMethod(this);
    }

    public Builder setDescription(int description) {
      this.description = description;
      return this;
    }

    public Builder setIconRes(int iconRes) {
      this.iconRes = iconRes;
      return this;
    }

    public Builder setSelected(boolean selected) {
      this.selected = selected;
      return this;
    }

    public Builder setTitle(int title) {
      this.title = title;
      return this;
    }
  }
}
