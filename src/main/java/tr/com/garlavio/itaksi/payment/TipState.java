/*
 * Holds a tip rate and base amount, built through its Builder and offering no setters; computeTip
 * turns them into an integer tip.
 */
package tr.com.garlavio.itaksi.payment;

public class TipState {
  private float rate;
  private int baseAmount;

  public float getRate() {
    return rate;
  }

  /**
   * Only rate 0 and exactly 0.1f are matched, and any other rate gives a fifth of the base;
   * integer division truncates, so base 125 at 0.1f gives 12.
   */
  public int computeTip() {
    if (rate == 0) return 0;
    else if (rate == 0.1f) return baseAmount/10;
    else return baseAmount/5;
  }

  private TipState(Builder builder) {
    this.rate = builder.rate;
    this.baseAmount = builder.baseAmount;
  }

  public static final class Builder {
    private float rate;
    private int baseAmount;

    public Builder() {
    }

    public TipState build() {
      return new TipState(this);
    }

    public Builder setRate(float rate) {
      this.rate = rate;
      return this;
    }

    public Builder setBaseAmount(int baseAmount) {
      this.baseAmount = baseAmount;
      return this;
    }
  }
}
