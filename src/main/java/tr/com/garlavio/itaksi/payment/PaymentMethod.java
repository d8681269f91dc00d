/*
 * Immutable description of one payment option as drawn by PaymentMethodAdapter: id, title,
 * subtitle, description, a numeric type and three display flags. Values are collected on the
 * nested Builder and copied once in the private constructor, so an instance never changes after
 * build. Anything not set stays null, 0 or false. An unset type is therefore 0, which the adapter
 * draws as cash.
 */
package tr.com.garlavio.itaksi.payment;

public class PaymentMethod {

    private String id;
    private String title;
    private String description;
    private String subtitle;
    /**
     * Type code read by PaymentMethodAdapter and PaymentMethodIconProvider: 0 and 1 get the cash
     * or card handling, 2 is a credit card, and 4 is the add-new-card entry.
     */
    private int type;
    private boolean disabled;
    private boolean endIconVisible;
    /**
     * When true, the adapter disables the row, and for type 2 it also tints the dropdown row
     * background.
     */
    private boolean invalid;

    private PaymentMethod(Builder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.type = builder.type;
        this.subtitle = builder.subtitle;
        String hint = builder.hint;
        this.disabled = builder.disabled;
        this.endIconVisible = builder.endIconVisible;
        this.invalid = builder.invalid;
        this.id = builder.id;
    }

    public String getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isEndIconVisible() {
        return endIconVisible;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static final class Builder {

        private String id;
        private String title;
        private String description;
        private String hint;
        private String subtitle;
        private int type;
        private boolean disabled;
        private boolean endIconVisible;
        private boolean invalid;

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several methods.
         */
        public PaymentMethod build() {
            return new PaymentMethod(this);
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setEndIconVisible(boolean endIconVisible) {
            this.endIconVisible = endIconVisible;
            return this;
        }

        public Builder setInvalid(boolean invalid) {
            this.invalid = invalid;
            return this;
        }

        public Builder setDisabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }


    }
}
