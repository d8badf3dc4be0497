/*
 * Checks that a gateway added through DeviceApi comes back from queryGateways with the same device
 * id, MAC and name.
 */
package com.cyrafen.lib.core.api.device;

import static org.junit.Assert.assertEquals;

import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.smartbox.response.AddGatewayResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.QueryGatewayResponse;
import com.cyrafen.lib.core.session.UserSession;

import io.xlink.wifi.sdk.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SmartBoxCloud;
import standin.XlinkCloud;

@RunWith(RobolectricTestRunner.class)
public class DeviceApiTest {

    @Test
    public void addedGatewayIsReadBack() throws Exception {
        SmartBoxCloud.shared();
        // The nanoTime part gives each run a user of its own, so gateways from earlier runs are
        // not listed for it.
        String user = "box" + System.nanoTime() + "@example.com";
        UserSession.getInstance().saveUserCode(user);
        Device device = new Device("ACCF23A1B2C3", XlinkCloud.PRODUCT_ID);
        device.setName("Living room");

        // blockingFirst waits for the first item emitted, so the add has finished before the query
        // below starts.
        AddGatewayResponse added = DeviceApi.getInstance()
                .addGateway(RuntimeEnvironment.getApplication(), new DeviceBean(device)).blockingFirst();
        // Only row 0 is read, because this new user has added exactly one gateway.
        QueryGatewayResponse.DataBean.RowsBean row = DeviceApi.getInstance().queryGateways().blockingFirst()
                .getData().getRows().get(0);
        // The id the add returned must match the id stored on the server side.
        assertEquals(added.getData().getDeviceid(), row.getDeviceid());
        assertEquals("ACCF23A1B2C3", row.getMac());
        assertEquals("Living room", row.getDevicename());
    }
}
