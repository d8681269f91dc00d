/*
 * Immutable row model for the vehicle-type chooser, one per taxi type. VehicleTypeLoader builds
 * the rows, and VehicleTypeViewModel copies them when the selection changes. Each row carries
 * string resource IDs for the title, the description and the fallback cost texts, a drawable ID
 * for the icon, the type key, the selected flag and an optional FareDisplay. The constructor is
 * private and there are no setters, so a row comes only from VehicleTypeBuilder, and changing the
 * selection means building a new row.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

public class VehicleType {
    private String typeKey;
    private int titleRes;
    private int descriptionRes;
    /**
     * The three cost resource fields are fallback texts; VehicleTypeAdapter reads them only when
     * fare is null.
     */
    private int initialCostRes;
    private int minCostRes;
    private int distanceCostRes;
    private int iconRes;
    private boolean selected;
    /**
     * Null on the default rows; when set, the adapter shows its strings in place of the cost
     * resources.
     */
    private FareDisplay fare;

    public int getDescriptionRes() {
        return descriptionRes;
    }

    public int getDistanceCostRes() {
        return distanceCostRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getInitialCostRes() {
        return initialCostRes;
    }

    public int getMinCostRes() {
        return minCostRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public FareDisplay getFare() {
        return fare;
    }

    /**
     * Holds a key such as "yellow-taxi"; VehicleTypeViewModel compares it with the tapped key to
     * decide which row is selected.
     */
    public String getTypeKey() {
        return typeKey;
    }

    public boolean isSelected() {
        return selected;
    }

    private VehicleType(VehicleTypeBuilder builder) {
        this.typeKey = builder.typeKey;
        this.titleRes = builder.titleRes;
        this.descriptionRes = builder.descriptionRes;
        this.initialCostRes = builder.initialCostRes;
        this.minCostRes = builder.minCostRes;
        this.distanceCostRes = builder.distanceCostRes;
        this.iconRes = builder.iconRes;
        this.selected = builder.selected;
        this.fare = builder.fare;
    }

    /**
     * Unset fields default to 0, false or null. Rows built from fares leave the cost resource IDs
     * at 0, which works only because the adapter reads those IDs when fare is null.
     */
    public static final class VehicleTypeBuilder {
        private String typeKey;
        private int titleRes;
        private int descriptionRes;
        private int initialCostRes;
        private int minCostRes;
        private int distanceCostRes;
        private int iconRes;
        private boolean selected;
        private FareDisplay fare;

        /**
         * Each call returns a new instance from the builder's current values, so one builder can
         * yield several rows.
         */
        public VehicleType build() {
            return new VehicleType(this);
        }

        public VehicleTypeBuilder setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public VehicleTypeBuilder setDescriptionRes(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public VehicleTypeBuilder setDistanceCostRes(int distanceCostRes) {
            this.distanceCostRes = distanceCostRes;
            return this;
        }

        public VehicleTypeBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public VehicleTypeBuilder setInitialCostRes(int initialCostRes) {
            this.initialCostRes = initialCostRes;
            return this;
        }

        public VehicleTypeBuilder setMinCostRes(int minCostRes) {
            this.minCostRes = minCostRes;
            return this;
        }

        public VehicleTypeBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public VehicleTypeBuilder setFare(FareDisplay fare) {
            this.fare = fare;
            return this;
        }

        public VehicleTypeBuilder setTypeKey(String typeKey) {
            this.typeKey = typeKey;
            return this;
        }
    }
}
