/*
 * Defines the Jackson-mapped shapes of telemetry log requests. LogDataEcmpRequest carries a single
 * message string as an EcmpRequest, while LogDataRequest models a structured log event whose
 * nested parts each come with a fluent builder: Actor, LogsEdata, and a Context holding a Pdata
 * and a list of Cdata. Callers build the leaf objects first and pass them into the parent
 * builders, so the finished tree serializes as one nested JSON object. Every model class is
 * annotated NON_NULL, so any field left unset is left out of the output rather than written as
 * null.
 */
package in.gov.valberio.ec.telemetry;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import in.gov.valberio.ec.ecmpapi.EcmpRequest;

import java.util.List;

public class TelemetryHttpRequestModel {

	/**
	 * Wraps a raw message string as an EcmpRequest; the message is fixed at construction and read
	 * back only through getMessage.
	 */
	public static class LogDataEcmpRequest extends EcmpRequest {

		private final String message;

		public LogDataEcmpRequest(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * Has no getters; Jackson serializes the private fields through their JsonProperty
	 * annotations, which also fix the JSON key names.
	 */
	@JsonInclude(value = JsonInclude.Include.NON_NULL)
	public static class LogDataRequest {
		@JsonProperty("eid")
		private String eid;

		@JsonProperty("ver")
		private String ver;

		@JsonProperty("ets")
		private String ets;

		@JsonProperty("mid")
		private String mid;

		@JsonProperty("actor")
		private Actor actor;

		@JsonProperty("context")
		private Context context;

		@JsonProperty("edata")
		private LogsEdata edata;

		@JsonProperty("type")
		private String type;

		@JsonProperty("message")
		private String message;

		public static Builder builder() {
			return new Builder();
		}

		/**
		 * The builder creates its instance once and writes straight into it, so build() returns
		 * that same object on every call, and any setter called after build() changes the request
		 * already handed out.
		 */
		public static class Builder {

			private final LogDataRequest instance;

			public Builder() {
				instance = new LogDataRequest();
			}

			/**
			 * Setters do no checking; passing null just leaves that key out of the JSON because of
			 * NON_NULL.
			 */
			public Builder eid(String eid) {
				instance.eid = eid;
				return this;
			}

			public Builder ver(String ver) {
				instance.ver = ver;
				return this;
			}

			public Builder ets(String ets) {
				instance.ets = ets;
				return this;
			}

			public Builder mid(String mid) {
				instance.mid = mid;
				return this;
			}

			public Builder actor(Actor actor) {
				instance.actor = actor;
				return this;
			}

			public Builder context(Context context) {
				instance.context = context;
				return this;
			}

			public Builder edata(LogsEdata edata) {
				instance.edata = edata;
				return this;
			}

			public Builder type(String type) {
				instance.type = type;
				return this;
			}

			public Builder message(String message) {
				instance.message = message;
				return this;
			}

			public LogDataRequest build() {
				return instance;
			}
		}

		/**
		 * Error details for the event's edata block; all three values are plain strings, so a
		 * stack trace has to be turned into text by the caller before it is set.
		 */
		@JsonInclude(value = JsonInclude.Include.NON_NULL)
		public static class LogsEdata {

			@JsonProperty("error")
			private String error;

			@JsonProperty("errorType")
			private String errorType;

			@JsonProperty("stacktrace")
			private String stacktrace;

			public static Builder builder() {
				return new Builder();
			}

			public static class Builder {

				private final LogsEdata instance;

				public Builder() {
					instance = new LogsEdata();
				}

				public Builder error(String error) {
					instance.error = error;
					return this;
				}

				public Builder errorType(String errorType) {
					instance.errorType = errorType;
					return this;
				}

				public Builder stacktrace(String stacktrace) {
					instance.stacktrace = stacktrace;
					return this;
				}

				public LogsEdata build() {
					return instance;
				}
			}
		}

		/**
		 * Describes who produced the event; built separately and passed to
		 * LogDataRequest.Builder.actor.
		 */
		@JsonInclude(value = JsonInclude.Include.NON_NULL)
		public static class Actor {
			@JsonProperty("id")
			private String id;

			/**
			 * The Java name lang is written to JSON as langcode, so anything reading the output
			 * must look for langcode.
			 */
			@JsonProperty("langcode")
			private String lang;

			@JsonProperty("type")
			private String type;

			public static Builder builder() {
				return new Builder();
			}

			public static class Builder {

				private final Actor instance;

				public Builder() {
					instance = new Actor();
				}

				public Builder id(String id) {
					instance.id = id;
					return this;
				}

				public Builder lang(String lang) {
					instance.lang = lang;
					return this;
				}

				public Builder type(String type) {
					instance.type = type;
					return this;
				}

				public Actor build() {
					return instance;
				}
			}
		}

		/**
		 * Product data that sits inside Context under the pdata key.
		 */
		@JsonInclude(value = JsonInclude.Include.NON_NULL)
		public static class Pdata {
			@JsonProperty("id")
			private String id;

			@JsonProperty("pid")
			private String pid;

			@JsonProperty("ver")
			private String ver;

			@JsonProperty("platform")
			private String platform;

			public static Builder builder() {
				return new Builder();
			}

			public static class Builder {

				private final Pdata instance;

				public Builder() {
					instance = new Pdata();
				}

				public Builder id(String id) {
					instance.id = id;
					return this;
				}

				public Builder pid(String pid) {
					instance.pid = pid;
					return this;
				}

				public Builder ver(String ver) {
					instance.ver = ver;
					return this;
				}

				public Builder platform(String platform) {
					instance.platform = platform;
					return this;
				}

				public Pdata build() {
					return instance;
				}
			}
		}

		/**
		 * One type and id pair; Context holds a list of these under the cdata key.
		 */
		@JsonInclude(value = JsonInclude.Include.NON_NULL)
		public static class Cdata {

			@JsonProperty("type")
			private String type;

			@JsonProperty("id")
			private String id;

			public static Builder builder() {
				return new Builder();
			}

			public static class Builder {

				private final Cdata instance;

				public Builder() {
					instance = new Cdata();
				}

				/**
				 * Returning Cdata.Builder is the same as returning Builder here, since this is the
				 * nested Builder of Cdata.
				 */
				public Cdata.Builder type(String type) {
					instance.type = type;
					return this;
				}

				public Cdata.Builder id(String id) {
					instance.id = id;
					return this;
				}

				public Cdata build() {
					return instance;
				}
			}
		}


		@JsonInclude(value = JsonInclude.Include.NON_NULL)
		public static class Context {

			@JsonProperty("channel")
			private String channel;

			@JsonProperty("env")
			private String env;

			@JsonProperty("sid")
			private String sid;

			@JsonProperty("did")
			private String did;

			@JsonProperty("pdata")
			private Pdata pdata;

			/**
			 * A null list is dropped from the JSON, while an empty list is still written as an
			 * empty array because NON_NULL only skips nulls.
			 */
			@JsonProperty("cdata")
			private List<Cdata> cdata;

			public static Builder builder() {
				return new Builder();
			}

			public static class Builder {

				private final Context instance;

				public Builder() {
					instance = new Context();
				}

				public Builder channel(String channel) {
					instance.channel = channel;
					return this;
				}

				public Builder env(String env) {
					instance.env = env;
					return this;
				}

				public Builder sid(String sid) {
					instance.sid = sid;
					return this;
				}

				public Builder did(String did) {
					instance.did = did;
					return this;
				}
				
				public Builder pdata(Pdata pdata) {
					instance.pdata = pdata;
					return this;
				}

				/**
				 * Stores the list reference it is given, so adding to that list later also changes
				 * what this Context serializes.
				 */
				public Builder cdata(List<Cdata> cdata) {
					instance.cdata = cdata;
					return this;
				}

				public Context build() {
					return instance;
				}
			}
		}
	}
}
