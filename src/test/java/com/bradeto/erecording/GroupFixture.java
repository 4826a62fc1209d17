/*
 * Stores a group, its members, an open cycle and its constitution through the app's services,
 * asserting that each save succeeds. create() stores the group under a fresh random groupId with
 * cycle 1. constitution() stores saving, loan, monetary and share-out rules and every fee for that
 * same group and cycle. The public fields can be changed before constitution() reads them.
 * signIn() then signs in through the app's sign-in screen with the group's phone and PIN.
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.widget.EditText;

import com.bradeto.erecording.cryptography.Sha512Hash;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.member.OfficialStatus;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.Gender;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.ShareOutOptionModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.RegisterGroupService;
import com.bradeto.erecording.utilities.FeeFineUtils;

import java.util.UUID;

import static org.junit.Assert.assertTrue;

/**
 * A registered group with members, an open cycle and a constitution, stored through the same
 * services that the registration, member, cycle and constitution screens call. signIn() then
 * enters through the sign-in screen, so the session holds what the app itself sets.
 */
public class GroupFixture {

    public static final String PHONE = "0788000001";
    public static final String PIN = "1234";
    public static final String MEMBER_PIN = "1111";

    /**
     * A new random id for each fixture, used for every row it stores.
     */
    public final UUID groupId = UUID.randomUUID();
    public final long cycleNumber = 1;

    /** Share value (0 for a savings group), minimum savings, social and other fund per meeting. */
    public Money shareValue = Money.create(0), minSaving = Money.create(100),
            socialFund = Money.create(50), otherFund = Money.create(20), maxShares = Money.create(10000);
    public float interestRate = 10f;
    public int maxLoanIndex = 3, shareOutMethod = 0;
    public boolean usesBank = true, allowRollover = true, allowTopup = true, interestOnRolloverAmount = true;
    /** Each standard fee and fine of the constitution wizard (attendance, late, ...) costs this. */
    public Money standardFine = Money.create(100);

    /** Stores the group, its members "Member 1".. (phones 078800001N, PIN 1111) and cycle 1. */
    public GroupFixture create(int members) {
        // The stored PIN is the SHA-512 hash of PIN, the value signIn() later types.
        Group group = Group.getNewGroup("Umoja", PHONE);
        group.setGroupUUID(groupId);
        group.setPin(Sha512Hash.INSTANCE.encodeToSha512(PIN));
        group.setCountry("Kenya");
        group.setCurrencyCode("KES");
        assertTrue(get(RegisterGroupService.class).saveGroup(group));

        for (int n = 1; n <= members; n++) {
            Member m = new Member();
            m.setMemberNumber(n);
            m.setName("Member " + n);
            // Builds the phone from 10 + n, so member 1 gets 0788000011.
            m.setPhoneNumber("07880000" + (10 + n));
            // Genders alternate, with even-numbered members male and odd-numbered ones female.
            m.setGender(n % 2 == 0 ? Gender.MALE : Gender.FEMALE);
            m.setYob("1980");
            m.setNextofKin("Kin " + n);
            m.setKinPhoneNumber("0799000000");
            // Every member gets the first OfficialStatus constant.
            m.setOfficialStatus(OfficialStatus.values()[0]);
            m.setOtherofficialstatus("");
            m.setGroupId(groupId.toString());
            m.setDataRecordingStatus(false);
            m.setMemberStatus(MemberStatusEnum.ACTIVE);
            // Each member's PIN is stored as the SHA-512 hash of MEMBER_PIN.
            assertTrue(get(MemberService.class).createMember(m, Sha512Hash.INSTANCE.encodeToSha512(MEMBER_PIN), groupId.toString()));
        }

        // Opens cycle 1 with a start 30 days before now; the long constant keeps the arithmetic
        // from overflowing int.
        assertTrue(get(CycleService.class).openCycle(Cycle.getNewCycle(cycleNumber, System.currentTimeMillis() - 86400000L * 30, groupId.toString())));
        return this;
    }

    /** Stores the constitution as the wizard's steps do. */
    public GroupFixture constitution() {
        ConstitutionService constitution = get(ConstitutionService.class);
        String id = groupId.toString();
        // Uses the public amounts as they stand when this runs, so a test must change them before
        // calling it.
        assertTrue(constitution.saveSavingRules(SavingRules.getNew(cycleNumber, id, shareValue, maxShares, socialFund, otherFund, minSaving, 0)));
        assertTrue(constitution.saveLoanRules(LoanRules.getNewLoanRules(id, cycleNumber, interestRate, maxLoanIndex,
                allowRollover, 2, interestOnRolloverAmount, false, false, allowTopup, true, false, false, 0)));
        // usesBank picks one of two flags and the other is its opposite.
        assertTrue(constitution.saveMonetaryRules(MonetaryRulesModel.getNew(0L, id, cycleNumber, !usesBank, usesBank, false, false)));
        // Reads the monetary rules back to get their stored id, which the share-out option refers
        // to.
        MonetaryRulesModel rules = constitution.getMonetaryRules(id, cycleNumber);
        assertTrue(constitution.updateShareOutMethod(ShareOutOptionModel.getNew(rules.getId(), id, cycleNumber, rules.isCashBox(), rules.isCashBoxBank(), shareOutMethod)));
        // Saves every fee and fine listed by FeeFineUtils under its English name, each enabled and
        // costing standardFine.
        for (String fee : FeeFineUtils.feeFineHhashMap().keySet()) {
            String description = FeeFineUtils.feeFineHhashMap().get(fee).getFeeEnglishName();
            assertTrue(constitution.saveFees(cycleNumber, id, description, true, standardFine));
        }
        return this;
    }

    /** Launches the app, signs in with the group's phone and PIN, and returns the dashboard. */
    public Activity signIn() {
        return signIn(PHONE, PIN);
    }

    public static Activity signIn(String phone, String pin) {
        // Starts the app afresh and types the credentials on its sign-in screen.
        Activity auth = AppTestBase.launchAndSettle();
        ((EditText) auth.findViewById(R.id.phone_number_text)).setText(phone);
        ((EditText) auth.findViewById(R.id.pin_text)).setText(pin);
        auth.findViewById(R.id.sign_in_btn).performClick();
        AppTestBase.settle();
        Activity next = AppTestBase.next();
        // When signing in starts no screen, the sign-in screen itself is returned so the caller
        // can inspect it.
        return next == null ? auth : next;
    }

    public static <T> T get(Class<T> type) {
        // Gets the same injected service instances that the app's screens get.
        return GuiceInjector.getInstance(type);
    }
}
