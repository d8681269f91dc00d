package tr.com.garlavio.itaksi.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The trip links that open the call screen: itaksi://nav:pLat,pLng[,dLat,dLng[,type[,color]]]. */
public class DeepLinkParserTest {

    @Test
    public void readsPickupDestinationTypeAndColour() {
        RideRequest ride = new DeepLinkParser().toDomain("itaksi://nav:41.05,28.99,41.10,29.02,2,1");
        // Coordinates are doubles parsed from text, so they are compared within 1e-9.
        assertEquals(41.05, ride.getPickupLocation().getLatitude(), 1e-9);
        assertEquals(28.99, ride.getPickupLocation().getLongitude(), 1e-9);
        assertEquals(41.10, ride.getDropoffLocation().getLatitude(), 1e-9);
        assertEquals(29.02, ride.getDropoffLocation().getLongitude(), 1e-9);
        assertEquals(2, ride.getType());
        // With type 2 and colour 1, the description is turquoise-taxi.
        assertEquals("turquoise-taxi", ride.getDescription());
    }

    @Test
    public void aPickupAloneSendsTheDestinationToTheDefaultAndTheTaxiToYellow() {
        RideRequest ride = new DeepLinkParser().toDomain("itaksi://nav:41.05,28.99");
        assertEquals(41.05, ride.getPickupLocation().getLatitude(), 1e-9);
        // With only a pickup given, the destination defaults to 41.0, 29.0, the type to 0 and the
        // description to yellow-taxi.
        assertEquals(41.0, ride.getDropoffLocation().getLatitude(), 1e-9);
        assertEquals(29.0, ride.getDropoffLocation().getLongitude(), 1e-9);
        assertEquals(0, ride.getType());
        assertEquals("yellow-taxi", ride.getDescription());
    }

    @Test
    public void badCoordinatesAndUnknownTypesFallBack() {
        // Each pair falls back as a whole. The pickup has a valid 28.99 but still becomes 41.0,
        // 29.0 because "abc" is bad, and the destination's valid 41.10 becomes 41.0 because "xyz"
        // is bad. Type 7 and colour 9 give type 0 and yellow-taxi.
        RideRequest ride = new DeepLinkParser().toDomain("itaksi://nav:abc,28.99,41.10,xyz,7,9");
        assertEquals(41.0, ride.getPickupLocation().getLatitude(), 1e-9);
        assertEquals(29.0, ride.getPickupLocation().getLongitude(), 1e-9);
        assertEquals(41.0, ride.getDropoffLocation().getLatitude(), 1e-9);
        assertEquals(0, ride.getType());
        assertEquals("yellow-taxi", ride.getDescription());
    }
}
