/*
 * Builds the Gson used for cloud JSON. A shared base builder writes snake_case field names and
 * explicit nulls, converts Money to and from plain numbers, and reads booleans given as 0/1 or
 * true/false. getDefaultCloudGson adds Transaction, Contribution and CycleStatus adapters on top.
 * The Transaction and Contribution serializers first serialize with a fresh base Gson, then
 * replace sentinel ids in the tree with null.
 */
package com.bradeto.erecording.gson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradeto.erecording.data.Contribution;
import com.bradeto.erecording.data.Transaction;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.member.OfficialStatus;
import com.bradeto.erecording.model.CycleStatus;
import com.bradeto.erecording.model.Gender;
import com.bradeto.erecording.model.MemberStatusEnum;

import java.lang.reflect.Type;

public class GsonCreator {
    public Gson getDefaultCloudGson() {
        return getDefaultBuilder()
                .registerTypeAdapter(Transaction.class,
                        new TransactionSerializer())
                .registerTypeAdapter(Contribution.class,
                        new ContributionSerializer())
                .registerTypeAdapter(CycleStatus.class,
                        new CycleStatusSerializer()).create();
    }

    private GsonBuilder getDefaultBuilder() {
        // Field names get an underscore before each capital and are lower-cased, so memberName is
        // written as member_name. serializeNulls keeps null fields as explicit JSON nulls, which
        // the id replacements below rely on to send a null key.
        return new GsonBuilder()
                .registerTypeAdapter(Money.class, new MoneyDeserializer())
                .registerTypeAdapter(Money.class, new MoneySerializer())
                .registerTypeAdapter(Boolean.class,
                        new GsonCreator.BooleanSerializer())
                .registerTypeAdapter(boolean.class,
                        new GsonCreator.BooleanSerializer())
                .setFieldNamingPolicy(
                        FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .serializeNulls();

    }

    public class GenderDeserializer implements JsonDeserializer<Gender> {

        public Gender deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext ctx) {
            // Maps the integer to a constant by ordinal: 0 gives the first declared Gender, and an
            // out-of-range value throws ArrayIndexOutOfBoundsException. Reordering the enum
            // therefore changes the meaning of stored numbers.
            int typeInt = json.getAsInt();
            return Gender.values()[typeInt];
        }
    }

    public class CycleStatusSerializer implements
            JsonDeserializer<CycleStatus>, JsonSerializer<CycleStatus> {

        public CycleStatus deserialize(JsonElement json, Type typeOfT,
                                       JsonDeserializationContext ctx) {

            int typeInt = json.getAsInt();
            return CycleStatus.values()[typeInt];

        }

        @Override
        public JsonElement serialize(CycleStatus arg0, Type arg1,
                                     JsonSerializationContext arg2) {
            // Writes the ordinal, the inverse of deserialize above; the two agree only while the
            // constant order is unchanged.
            return new JsonPrimitive(arg0.ordinal());
        }
    }

    public class ContributionSerializer implements
            JsonSerializer<Contribution> {

        /**
         * Serializes through a base Gson, which has no Contribution adapter, so the nested
         * toJsonTree does not call back into this method.
         */
        @Override
        public JsonElement serialize(Contribution src, Type typeOfSrc,
                                     JsonSerializationContext context) {

            // Perform default serialization first
            JsonObject json = getDefaultBuilder().create()
                    .toJsonTree(src).getAsJsonObject();

            // A memberid of -1 becomes JSON null. The tree must hold a numeric memberid, or
            // getAsInt fails.
            if (json.get("memberid").getAsInt() == -1) {
                json.add("memberid", null);
            }
            return json;
        }
    }

    public class TransactionSerializer implements JsonSerializer<Transaction> {

        @Override
        public JsonElement serialize(Transaction src, Type typeOfSrc,
                                     JsonSerializationContext context) {

            // Perform default serialization first
            JsonObject json = getDefaultBuilder().create().toJsonTree(src)
                    .getAsJsonObject();

            // Zero or negative ids become JSON null: 0 and -1 are sent as null, while 7 is kept.
            if (json.get("meetingid").getAsInt() <= 0) {
                json.add("meetingid", null);
            }
            return json;
        }
    }

    public class MoneySerializer implements JsonSerializer<Money> {
        @Override
        public JsonElement serialize(Money src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Sends the amount rounded to the money's precision, so 2.5 with no decimals is
            // written as 3.
            return new JsonPrimitive(src.doubleValue());
        }

    }

    public class MoneyDeserializer implements JsonDeserializer<Money> {

        public Money deserialize(JsonElement json, Type typeOfT,
                                 JsonDeserializationContext ctx) {

            Money result = null;
            // JSON null yields a null Money. Any other element is read as a double and wrapped by
            // Money.create, which takes the current global decimal settings.
            if (!json.isJsonNull()) {
                double value = json.getAsDouble();
                result = Money.create(value);
            }
            return result;
        }
    }

    public class MemberStatusEnumDeserializer implements
            JsonDeserializer<MemberStatusEnum> {

        public MemberStatusEnum deserialize(JsonElement json, Type typeOfT,
                                            JsonDeserializationContext ctx) {
            return MemberStatusEnum.values()[json.getAsInt()];
        }
    }

    public class OfficialStatusDeserializer implements
            JsonDeserializer<OfficialStatus> {

        public OfficialStatus deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext ctx) {
            int typeInt = json.getAsInt();
            return OfficialStatus.values()[typeInt];

        }
    }

    public class BooleanSerializer implements JsonDeserializer<Boolean> {

        @Override
        public Boolean deserialize(JsonElement arg0, Type arg1,
                                   JsonDeserializationContext arg2) {
            // A one-character value is read as a digit: "1" gives true, "0" or any other digit
            // gives false, and a single non-digit makes getAsInt throw. Longer values go to
            // getAsBoolean, so "true" gives true while the number 10 gives false.
            if (arg0.getAsString().length() == 1) {
                return (arg0.getAsInt() == 1) ? true : false;
            } else {
                return arg0.getAsBoolean();
            }

        }

    }
}
