/*
 * Holds one vehicle type's fares as display strings; FareMapper produces it and VehicleType
 * carries it so VehicleTypeAdapter can show it. Instances come only from the nested
 * FareDisplayBuilder, whose setters chain and whose build() passes the builder to the private
 * constructor. Only the name and the start, step and minimum fees are kept on the built object;
 * the step and wait lengths and the wait fee stay on the builder.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

public class FareDisplay {

    private String name;
    private String startFee;
    private String stepFee;
    private String minFee;

    public String getStepFee() {
        return stepFee;
    }

    public String getStartFee() {
        return startFee;
    }

    public String getMinFee() {
        return minFee;
    }

    /**
     * VehicleTypeLoader matches this against the keys "yellow-taxi", "turquoise-taxi" and
     * "black-taxi" to decide which list row the fare belongs to.
     */
    public String getName() {
        return name;
    }

    /**
     * Copies the builder's values once, so builder setters called after build() don't change an
     * instance already built.
     */
    private FareDisplay(FareDisplayBuilder builder) {
        this.name = builder.name;
        this.startFee = builder.startFee;
        float stepLength = builder.stepLength;
        this.stepFee = builder.stepFee;
        float waitLength = builder.waitLength;
        String waitFee = builder.waitFee;
        this.minFee = builder.minFee;
    }

    /**
     * Mutable builder: any field left unset stays null for strings or 0 for floats. Each build()
     * call creates a separate instance from the current values.
     */
    public static class FareDisplayBuilder {
        private String name;
        private String startFee;
        private float stepLength;
        private String stepFee;
        private float waitLength;
        private String waitFee;
        private String minFee;

        public FareDisplay build() {
            return new FareDisplay(this);
        }

        public FareDisplayBuilder setStepFee(String stepFee) {
            this.stepFee = stepFee;
            return this;
        }

        public FareDisplayBuilder setStartFee(String startFee) {
            this.startFee = startFee;
            return this;
        }

        public FareDisplayBuilder setMinFee(String minFee) {
            this.minFee = minFee;
            return this;
        }

        public FareDisplayBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public FareDisplayBuilder setStepLength(float stepLength) {
            this.stepLength = stepLength;
            return this;
        }

        public FareDisplayBuilder setWaitFee(String waitFee) {
            this.waitFee = waitFee;
            return this;
        }

        public FareDisplayBuilder setWaitLength(float waitLength) {
            this.waitLength = waitLength;
            return this;
        }
    }
}
