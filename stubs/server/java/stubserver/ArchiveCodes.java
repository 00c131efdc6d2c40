// Replaces the remote service for tests and local runs: the health archives of a member (regional
// platform style, upper-case keys, lists under CHARGE) — outpatient visits, inpatient stays and
// their examinations, lab reports with result lines, and medicines.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class ArchiveCodes extends Codes {

	private static final String CLINIC = "门诊";
	private static final String INHOSPITAL = "住院";

	ArchiveCodes(StubServer srv) {
		super(srv);
		// C01.02.04.00 门诊记录（ClinicResponse）
		srv.on("C01.02.04.00", b -> list(b, st.visits, CLINIC, "CLINIC_ID", "DIA_DATE", "DIA_DATE_YEAR", "DIA_DATE_DD",
				"ASS_FLAG", "CLINIC_ID", "NAME", "ORG_CODE", "DEPT_NAME", "DIA_DATE", "CLINIC_TIME", "EMP_NAME", "DIA_NAME"), "CHARGE");
		// C01.01.04.00 住院记录（HospitalResponse，化验标志为 ASSAY_FLAG）
		srv.on("C01.01.04.00", b -> list(b, st.stays, INHOSPITAL, "PATIENT_CODE", "INHOS_DATE", "INHOS_YEAR", "INHOS_DD",
				"ASSAY_FLAG", "PATIENT_CODE", "NAME", "ORG_CODE", "DEPT_NAME", "INHOS_DATE", "OUTHOS_DATE"), "CHARGE");
		srv.on("C01.03.04.00", b -> records(b, st.exams), "CHARGE");
		srv.on("C01.04.04.00", b -> records(b, st.reports), "CHARGE");
		srv.on("C01.05.04.00", b -> records(b, st.medicines), "CHARGE");
		srv.on("C01.04.05.00", this::report, "CHARGE");
	}

	/** Rows of a visit or stay: same ORG_CODE, PATIENT_TYPE and PATIENT_CODE. */
	private List<JSONObject> of(List<JSONObject> rows, String orgCode, String type, String patientCode) {
		return rows.stream().filter(r -> r.getString("ORG_CODE").equals(orgCode) && r.getString("PATIENT_TYPE").equals(type)
				&& r.getString("PATIENT_CODE").equals(patientCode)).collect(Collectors.toList());
	}

	private String flag(List<JSONObject> rows, String orgCode, String type, String patientCode) {
		return of(rows, orgCode, type, patientCode).isEmpty() ? "0" : "1";
	}

	/**
	 * The member's visits or stays (by IDCARD), newest first: the given keys, ORG_NAME, the year and MM-dd of
	 * dateKey, EXAM_FLAG and the lab flag (assayKey). EXAM_FLAG / ASS_FLAG "1" in the request keep the rows
	 * having examinations / lab reports (either, when both are asked).
	 */
	private JSONObject list(JSONObject b, List<JSONObject> records, String type, String codeKey, String dateKey,
			String yearKey, String dayKey, String assayKey, String... keys) {
		boolean exam = "1".equals(s(b, "EXAM_FLAG"));
		boolean assay = "1".equals(s(b, "ASS_FLAG"));
		String idcard = s(b, "IDCARD");
		List<JSONObject> rows = records.stream().filter(v -> v.getString("IDCARD").equals(idcard)).map(v -> {
			JSONObject r = pick(v, keys);
			String org = v.getString("ORG_CODE");
			String date = v.getString(dateKey);
			r.put("ORG_NAME", st.hospitalName(org));
			r.put(yearKey, date.substring(0, 4));
			r.put(dayKey, date.substring(5, 10));
			r.put("EXAM_FLAG", flag(st.exams, org, type, v.getString(codeKey)));
			r.put(assayKey, flag(st.reports, org, type, v.getString(codeKey)));
			return r;
		}).filter(r -> !exam && !assay || exam && "1".equals(r.getString("EXAM_FLAG"))
				|| assay && "1".equals(r.getString(assayKey)))
				.sorted(Comparator.comparing((JSONObject r) -> r.getString(dateKey)).reversed()).collect(Collectors.toList());
		return page(b, rows, Integer.MAX_VALUE, "CHARGE", null);
	}

	/**
	 * C01.03.04.00 检查（InspectionResponse）、C01.04.04.00 化验报告（AssayResponse）、C01.05.04.00
	 * 药品（MedicineDetailResponse）：一次门诊或住院的，按 ORG_CODE、PATIENT_TYPE、PATIENT_CODE 查。
	 */
	JSONObject records(JSONObject b, List<JSONObject> rows) {
		List<JSONObject> found = of(rows, s(b, "ORG_CODE"), s(b, "PATIENT_TYPE"), s(b, "PATIENT_CODE")).stream().map(r -> {
			JSONObject copy = new JSONObject(true);
			copy.putAll(r);
			copy.put("ORG_NAME", st.hospitalName(r.getString("ORG_CODE")));
			return copy;
		}).collect(Collectors.toList());
		return page(b, found, Integer.MAX_VALUE, "CHARGE", null);
	}

	/** C01.04.05.00 一份化验报告：表头（AssayReportResponse）在最外层，结果行（AssayDetailResponse）在 CHARGE。 */
	JSONObject report(JSONObject b) {
		String orgCode = s(b, "ORG_CODE");
		String reportNo = s(b, "REPORT_NO");
		JSONObject report = st.reports.stream()
				.filter(r -> r.getString("ORG_CODE").equals(orgCode) && r.getString("REPORT_NO").equals(reportNo))
				.findFirst().orElseThrow(() -> new Fail("3004", "该化验报告不存在"));
		boolean clinic = CLINIC.equals(report.getString("PATIENT_TYPE"));
		JSONObject record = State.find(clinic ? st.visits : st.stays, clinic ? "CLINIC_ID" : "PATIENT_CODE",
				report.getString("PATIENT_CODE"));
		List<JSONObject> lines = st.reportLines.stream().filter(l -> l.getString("REPORT_NO").equals(reportNo))
				.sorted(Comparator.comparingInt((JSONObject l) -> l.getIntValue("SORT"))).collect(Collectors.toList());
		JSONObject r = page(b, lines, Integer.MAX_VALUE, "CHARGE", null);
		r.putAll(report);
		r.put("ORG_NAME", st.hospitalName(orgCode));
		r.put("NAME", record == null ? null : record.getString("NAME"));
		return r;
	}
}
