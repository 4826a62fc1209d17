/*
 * Registers a group with a hashed PIN through RegisterGroupService, then reads it back through
 * GroupService by its UUID string. It checks that no group exists before the save and that the
 * stored name and phone number come back unchanged.
 */
package com.bradeto.erecording;

import com.bradeto.erecording.cryptography.Sha512Hash;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.RegisterGroupService;

import org.junit.Test;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GroupStorageTest extends AppTestBase {

    @Test
    public void aSavedGroupIsFoundAgainInTheNewDatabase() {
        GroupService groups = GuiceInjector.getInstance(GroupService.class);
        assertFalse(groups.hasGroups());

        Group group = Group.getNewGroup("Umoja", "0712345678");
        UUID id = UUID.randomUUID();
        // The UUID is set before saving so that the same value can look the group up afterwards.
        group.setGroupUUID(id);
        group.setPin(Sha512Hash.INSTANCE.encodeToSha512("1234"));
        assertTrue(GuiceInjector.getInstance(RegisterGroupService.class).saveGroup(group));

        assertTrue(groups.hasGroups());
        Group found = groups.getGroup(id.toString());
        assertEquals("Umoja", found.getName());
        assertEquals("0712345678", found.getPhoneNumber());
    }
}
