/*
 * Fixed-result implementations of the cloud service interfaces that make no network calls. The
 * group and backup classes report success with a Response whose error flag is false and whose
 * message is OK. The recovery and sync classes report failure through false or null. Every setter
 * ignores its argument, so none of these classes keeps state.
 */
package com.bradeto.erecording.service.cloud;

import com.bradeto.erecording.activity.ProgressReporter;
import com.bradeto.erecording.data.Backup;
import com.bradeto.erecording.data.DataObject;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.RegisterGroupService;
import com.bradeto.erecording.service.SyncService;
import com.bradeto.erecording.tasks.TaskPercentageReporter;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RestServiceStubs {

    /**
     * Called before each group and backup reply; its empty body adds no delay.
     */
    public static void sleep() {
    }

    public static class GroupRestServiceStub implements GroupRestService {

        @Override
        public Response<String> verifyPhoneNumber(String phoneNumber) {
            sleep();
            return new Response<>(false, "OK", null);
        }

        /**
         * Returns a new random UUID on each call, so repeated calls report different group ids.
         */
        @Override
        public Response<UUID> postGroup(Group group) throws Exception {
            sleep();
            return new Response<>(false, "OK", UUID.randomUUID());
        }

        @Override
        public Response<UUID> verifyGroupExistence(Group group) throws Exception {
            sleep();
            return new Response<>(false, "OK", UUID.randomUUID());
        }

        @Override
        public Response newVerifyGroupExistence(UUID uuid) throws Exception {
            sleep();
            return new Response<>(false, "OK", null);
        }

        /**
         * Always reports the group as verified.
         */
        @Override
        public boolean verifyGroup(Group group) {
            sleep();
            return true;
        }

        @Override
        public void setGroupService(GroupService groupService) {}

        @Override
        public void setRegisterGroupService(RegisterGroupService registerGroupService){}

        @Override
        public void setRestService(RestService restService) {

        }
    }

    public static class BackupServiceStub implements BackupService {

        /**
         * Reports a successful backup whose content is the fixed text Dummy Backup; nothing is
         * read from the group or the progress reporter.
         */
        @Override
        public Response<String> runBackup(Group group, ProgressReporter taskRunner) {
            sleep();
            return new Response<>(false, "OK", "Dummy Backup");
        }

        @Override
        public void setSyncService(SyncService syncService) {

        }

        /**
         * Zero updates and zero failures are reported whether or not a backup has run.
         */
        @Override
        public int getUpdateCount() {
            return 0;
        }

        @Override
        public int getFailCount() {
            return 0;
        }

        public Map<String, String> getSortedQueries() {
            return null;
        }

        public List<String> getSyncedTables() {
            return null;
        }

        @Override
        public void setSyncRestService(SyncRestService syncRestService) {

        }

        @Override
        public void setGroupRestService(GroupRestService groupRestService) {

        }
    }

    public static class RecoverServiceStub implements RecoverService {

        /**
         * Recovery always fails here: recoverGroup returns false and both lookups below return
         * null.
         */
        @Override
        public boolean recoverGroup(UUID uuid, TaskPercentageReporter progressToChange) {
            return false;
        }

        @Override
        public <D extends DataObject> List<D> getRecoveredData(Class<D> type) {
            return null;
        }

        @Override
        public UUID checkGroupExists(String hashedPin, String phone) {
            return null;
        }
    }

    public static class SyncRestServiceStub implements SyncRestService {

        public void setRequestListPreparer(RequestListPreparer requestListPreparer) {

        }

        public void setSyncService(SyncService syncService) {

        }

        @Override
        public void setRestService(RestService restService) {

        }

        /**
         * Returns null rather than a ResponseModel, so callers must check for null before reading
         * results.
         */
        @Override
        public ResponseModel retrieveGroupData(UUID groupUUID, String comma) {
            return null;
        }

        /**
         * Every backup send reports failure, and group verification yields null.
         */
        @Override
        public <D> boolean sendBackup(Backup<D> backup) {
            return false;
        }

        @Override
        public UUID verifyGroupExistence(String hashedPin, String phoneNumber) {
            return null;
        }
    }
}
