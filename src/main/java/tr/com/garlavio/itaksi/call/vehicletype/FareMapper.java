/*
 * Converts the fare list fetched through FareApi into FareDisplay objects for the chooser. As an
 * RxJava Function it plugs directly into map() on the fare stream in VehicleTypeLoader. The
 * injected PatternFormatter turns each fee amount into a string, while the name and both lengths
 * are copied unchanged.
 */
package tr.com.garlavio.itaksi.call.vehicletype;

import java.util.ArrayList;
import java.util.List;

import app.util.PatternFormatter;

public class FareMapper implements io.reactivex.functions.Function<List<FareItem>, List<FareDisplay>> {

    private PatternFormatter formatter;

    public FareMapper(PatternFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public List<FareDisplay> apply(List<FareItem> fareItems) {
        List<FareDisplay> fareDisplays = new ArrayList<>();
        // A null or empty input yields an empty list, never null, which VehicleTypeLoader answers
        // by reporting its default list.
        if (fareItems != null && !fareItems.isEmpty()) {
            for (FareItem item : fareItems) {
                FareDisplay.FareDisplayBuilder builder = new FareDisplay.FareDisplayBuilder();
                builder.setStepFee(formatter.formatDouble(item.getStepFee()));
                builder.setStartFee(formatter.formatDouble(item.getStartFee()));
                builder.setMinFee(formatter.formatDouble(item.getMinFee()));
                builder.setName(item.getName());
                builder.setStepLength(item.getStepLength());
                builder.setWaitFee(formatter.formatDouble(item.getWaitFee()));
                builder.setWaitLength(item.getWaitLength());
                fareDisplays.add(builder.build());
            }
        }

        return fareDisplays;
    }
}
