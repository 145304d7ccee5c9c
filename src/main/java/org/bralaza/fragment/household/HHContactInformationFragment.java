/*
 * Shows a full-screen dialog for one household member's contact details and saves them to the
 * local SQLite database. The details are the respondent and the respondent's relation, plus
 * primary, secondary and tertiary contact people with their phone numbers. When the view is
 * created, it reads the identifiers from its arguments, loads any saved record and the household's
 * member list, and builds the spinners, filling them in from the saved record. The spinner
 * listeners show or hide the free-text and phone fields and set boolean flags that checkValidation
 * reads later. Submitting validates the form, deletes the old record for the same user, village,
 * household and individual, inserts the new one, notifies the listener given to newInstance, and
 * dismisses the dialog.
 */
package org.bralaza.fragment.household;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.CustomSpinnerAdapter;
import org.bralaza.adapter.household.HHMemberSpinnerAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHContactInfoTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.databinding.FragmentHhContactInformationBinding;
import org.bralaza.model.household.CustomSpinnerData;
import org.bralaza.model.household.HHContactInfoModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.utils.CommonUtils;

/**
 * Acts as its own click handler for the submit view. Besides the listener passed in, it keeps the
 * database handle and the flags that link the spinner listeners set up in setView to the checks in
 * checkValidation.
 */
public class HHContactInformationFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach and then used for the database helper, the adapters and the toasts. setView
     * therefore relies on the fragment already being attached.
     */
    private Context mContext;
    private AppSession appSession;

    /**
     * Filled from the arguments in onViewCreated. The user, village, household and individual ids
     * key the contact record for loading, deleting and saving. Project and site are also used for
     * the member lookup and are written into the record. strUID is only displayed.
     */
    private String strProjectId, strSiteId, strVillageId, strHHId, strIndividualId, strUID;
    /**
     * Called with the root view after a successful save. It may be null, and then saving just
     * shows the toast and dismisses.
     */
    private View.OnClickListener onClickListener;

    private FragmentHhContactInformationBinding mBinding;
    /**
     * Built in setView as the select label, then the household members from the database, then the
     * not-in-list label. The respondent, primary and tertiary spinners use it, and their listeners
     * index it directly by the selected position.
     */
    private List<HHMemberListingModel> memberList;
    /**
     * A copy of memberList with a not-available label appended. Only the secondary spinner uses
     * it, so only the secondary contact can be marked as not available.
     */
    private List<HHMemberListingModel> memberListSecond;
    /**
     * Built in setView. Each key is a numeric code and each value is a localized label. The label,
     * not the key, is what gets saved and later matched when a record is reloaded.
     */
    private List<CustomSpinnerData> listRelation;
    /**
     * Opened writable in onAttach. Before each use the code reopens it from the helper if it has
     * been closed, as readable when loading and as writable when saving.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Holds the saved record for this individual, or null when none exists. With null, every
     * adapter is built with null instead of a stored value, and no free-text field is opened.
     */
    private HHContactInfoModel contactInfoModel;
    /**
     * Holds a relation key such as "98" for the other-relatives entry. Saving reads the label from
     * the spinner's selected item, not this key.
     */
    private String respondentRelation;
    /**
     * Each isSelect flag is true while its spinner is on the free-text entry, and checkValidation
     * reads the flags to decide whether typed text must be checked. isSecondarySelectionMade stays
     * false until the secondary listener handles its first selection that is not not-available.
     * That first event therefore keeps the tertiary mobile loaded from the saved record.
     */
    private boolean isSelectRespondentName, isSelectPrimaryContactName, isSelectSecondaryContactName,
            isSelectTertiaryContactName, isSelectRelationWithRespondent, isSecondarySelectionMade;

    /**
     * A fragment recreated through this constructor gets its arguments back from the Bundle but
     * has no onClickListener, because only newInstance sets that field.
     */
    public HHContactInformationFragment() {
        // Required empty public constructor
    }

    /**
     * Packs the six identifiers into the argument Bundle under the keys that onViewCreated reads
     * back. The keys must match exactly in both places, including the mixed case of
     * hh_individual_Id.
     */
    public static HHContactInformationFragment newInstance(String project_id, String hhSiteId, String hhVillageId, String hhId, String hhIndividualId,
                                                           String uniqueId, View.OnClickListener listener) {
        // The listener is held by this instance, so onClick notifies the listener passed here.
        HHContactInformationFragment fragment = new HHContactInformationFragment();
        fragment.onClickListener = listener;
        Bundle args = new Bundle();
        args.putString("project_id", project_id);
        args.putString("hh_site_id", hhSiteId);
        args.putString("hh_village_id", hhVillageId);
        args.putString("hh_id", hhId);
        args.putString("hh_individual_Id", hhIndividualId);
        args.putString("uid", uniqueId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        appSession = new AppSession(mContext);
        // The database is opened here, before any view exists, so setView and onClick already have
        // a handle. They only reopen it when it is no longer open.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = (FragmentHhContactInformationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_hh_contact_information, container, false);
        // mBinding must be set before onViewCreated, because setView, every listener and the
        // validation reach all views through it.
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill its parent in both width and height each time the
        // fragment starts.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, all six ids stay null and are passed on as null to the table lookups
        // and the displayed text.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
            strHHId = getArguments().getString("hh_id");
            strIndividualId = getArguments().getString("hh_individual_Id");
            strUID = getArguments().getString("uid");
        }
        // setView runs first so the spinners have adapters and selected items before the submit
        // view can be tapped.
        setView();
        setOnClickListeners();

    }

    private void setView() {
        // Reopened as readable, since this method only reads. The same check is repeated before
        // each table is created, so each table gets a handle that was open just before use.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHContactInfoTable table = new HHContactInfoTable(myDatabase);
        // Returns null when no record exists for this user, village, household and individual,
        // which selects the empty-form branch further down.
        contactInfoModel = table.getContactInfo(appSession.getUserId(), strVillageId, strHHId, strIndividualId);


        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHMemberListingTable memberListingTable = new HHMemberListingTable(myDatabase);
        // The returned list is added to below, so it must be a mutable list.
        memberList = memberListingTable.getAllHHListingContact(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "0");


        // Appending not-in-list and then inserting select at index 0 gives, for three members,
        // select, m1, m2, m3, not-in-list. That is size 5, with not-in-list at index 4. These
        // entries copy the current ids, and the header value is the visible label.
        HHMemberListingModel memberListingModel = new HHMemberListingModel();
        memberListingModel.setUserId(appSession.getUserId());
        memberListingModel.setProjectId(strProjectId);
        memberListingModel.setSiteId(strSiteId);
        memberListingModel.setVillageId(strVillageId);
        memberListingModel.setHhId(strHHId);
        memberListingModel.setHhIndividualId(strIndividualId);
        memberListingModel.setHeaderValue(getString(R.string.not_in_list));
        memberList.add(memberListingModel);
        memberListingModel = new HHMemberListingModel();
        memberListingModel.setUserId(appSession.getUserId());
        memberListingModel.setProjectId(strProjectId);
        memberListingModel.setSiteId(strSiteId);
        memberListingModel.setVillageId(strVillageId);
        memberListingModel.setHhId(strHHId);
        memberListingModel.setHhIndividualId(strIndividualId);
        memberListingModel.setHeaderValue(getString(R.string.select));
        memberList.add(0, memberListingModel);

        // The copy is taken after both labels are in place. For three members, memberListSecond
        // becomes select, m1, m2, m3, not-in-list, not-available: size 6, with not-in-list at size
        // minus 2, which is 4.
        memberListSecond = new ArrayList<>();
        memberListSecond.addAll(memberList);
        memberListingModel = new HHMemberListingModel();
        memberListingModel.setUserId(appSession.getUserId());
        memberListingModel.setProjectId(strProjectId);
        memberListingModel.setSiteId(strSiteId);
        memberListingModel.setVillageId(strVillageId);
        memberListingModel.setHhId(strHHId);
        memberListingModel.setHhIndividualId(strIndividualId);
        memberListingModel.setHeaderValue(getString(R.string.not_available));
        memberListSecond.add(memberListingModel);


        mBinding.spNameOfRespondent.setHint(getString(R.string.select_name));
        mBinding.spNameOfPrimaryContactPerson.setHint(getString(R.string.select_name));
        mBinding.spNameOfSecondaryContactPerson.setHint(getString(R.string.select_name));
        mBinding.spNameOfTertiaryContactPerson.setHint(getString(R.string.select_name));

        // Each saved name is matched against the member labels. On a match, the trimmed name is
        // handed to the adapter. Otherwise the adapter gets the not-in-list label, and the saved
        // text goes into the now visible free-text field.
        if (contactInfoModel != null) {

            if (checkHeaderValue(contactInfoModel.getRespondentName())) {
                mBinding.spNameOfRespondent.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberList, contactInfoModel.getRespondentName().trim()));
            } else {
                mBinding.spNameOfRespondent.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberList, getString(R.string.not_in_list)));
                mBinding.etNameOfRespondent.setVisibility(View.VISIBLE);
                mBinding.etNameOfRespondent.setText(contactInfoModel.getRespondentName());
            }

            if (checkHeaderValue(contactInfoModel.getPrimaryName())) {
                mBinding.spNameOfPrimaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberList, contactInfoModel.getPrimaryName().trim()));
            } else {
                mBinding.spNameOfPrimaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberList, getString(R.string.not_in_list)));
                mBinding.etNameOfPrimaryContactPerson.setVisibility(View.VISIBLE);
                mBinding.etNameOfPrimaryContactPerson.setText(contactInfoModel.getPrimaryName());
            }
            // Tested before the member match, because not-available exists only in
            // memberListSecond, which checkHeaderValue does not search. A saved not-available
            // secondary hides the secondary mobile and the whole tertiary block. getSecondaryName
            // must be non-null at this point.
            if (contactInfoModel.getSecondaryName().equalsIgnoreCase(getString(R.string.not_available))) {
                mBinding.spNameOfSecondaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberListSecond, getString(R.string.not_available)));
                mBinding.tvSecondaryContactMobile.setVisibility(View.GONE);
                mBinding.etSecondaryContactMobile.setVisibility(View.GONE);
                mBinding.etNameOfSecondaryContactPerson.setVisibility(View.GONE);

                isSelectSecondaryContactName = false;

                mBinding.llNameOfTertiaryContactPerson.setVisibility(View.GONE);
                mBinding.tvNameOfTertiaryContactPerson.setVisibility(View.GONE);
                mBinding.spNameOfTertiaryContactPerson.setVisibility(View.GONE);
                mBinding.etNameOfTertiaryContactPerson.setVisibility(View.GONE);
                mBinding.tvTertiaryContactMobile.setVisibility(View.GONE);
                mBinding.etTertiaryContactMobile.setText("");
                mBinding.etTertiaryContactMobile.setVisibility(View.GONE);
            } else if (checkHeaderValue(contactInfoModel.getSecondaryName())) {
                mBinding.spNameOfSecondaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberListSecond, contactInfoModel.getSecondaryName().trim()));
            } else {
                mBinding.spNameOfSecondaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberListSecond, getString(R.string.not_in_list)));
                mBinding.etNameOfSecondaryContactPerson.setVisibility(View.VISIBLE);
                mBinding.etNameOfSecondaryContactPerson.setText(contactInfoModel.getSecondaryName());
                // With memberListSecond laid out as select, members, not-in-list, not-available,
                // size minus 2 is the not-in-list position. For three members that is 6 minus 2,
                // which is 4.
                mBinding.spNameOfSecondaryContactPerson.setSelection(memberListSecond.size() - 2);
            }
            if (checkHeaderValue(contactInfoModel.getTertiaryName())) {
                mBinding.spNameOfTertiaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberList, contactInfoModel.getTertiaryName().trim()));
            } else {
                mBinding.spNameOfTertiaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberList, getString(R.string.not_in_list)));
                mBinding.etNameOfTertiaryContactPerson.setVisibility(View.VISIBLE);
                mBinding.etNameOfTertiaryContactPerson.setText(contactInfoModel.getTertiaryName());
                // In memberList the not-in-list label is last, so size minus 1 selects it. For
                // three members that is 5 minus 1, which is 4.
                mBinding.spNameOfTertiaryContactPerson.setSelection(memberList.size() - 1);
            }
            // Each text field is filled only for a non-null, non-empty saved value and is left
            // untouched otherwise.
            if (contactInfoModel.getPersonName() != null && !contactInfoModel.getPersonName().equalsIgnoreCase("")) {
                mBinding.etPersonName.setText(contactInfoModel.getPersonName());
            }
            if (contactInfoModel.getPrimaryLand() != null && !contactInfoModel.getPrimaryLand().equalsIgnoreCase("")) {
                mBinding.etPrimaryContactLandLine.setText(contactInfoModel.getPrimaryLand());
            }
            if (contactInfoModel.getPrimaryMobile() != null && !contactInfoModel.getPrimaryMobile().equalsIgnoreCase("")) {
                mBinding.etPrimaryContactMobile.setText(contactInfoModel.getPrimaryMobile());
            }
            if (contactInfoModel.getSecondaryMobile() != null && !contactInfoModel.getSecondaryMobile().equalsIgnoreCase("")) {
                mBinding.etSecondaryContactMobile.setText(contactInfoModel.getSecondaryMobile());
            }
            if (contactInfoModel.getTertiaryMobile() != null && !contactInfoModel.getTertiaryMobile().equalsIgnoreCase("")) {
                mBinding.etTertiaryContactMobile.setText(contactInfoModel.getTertiaryMobile());
            }


        } else {
            // No saved record: every member adapter is built with null instead of a stored value.
            mBinding.spNameOfRespondent.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberList, null));
            mBinding.spNameOfPrimaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberList, null));
            mBinding.spNameOfSecondaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberListSecond, null));
            mBinding.spNameOfTertiaryContactPerson.setAdapter(new HHMemberSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, memberList, null));

        }
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHUserDefineHouseholdIdTable defineHouseholdIdTable = new HHUserDefineHouseholdIdTable(myDatabase);
        // The household id shown is the user-defined one read from its own table, not strHHId.
        String userHHId = defineHouseholdIdTable.getUserDefineID(appSession.getUserId(), strVillageId, strHHId);

        mBinding.tvHouseHoldIdValue.setText(userHHId);


        mBinding.tvIndividualIdValue.setText(strUID);

        // Keys run from 1 to 32, then 98 and 99 for the last two entries. Saved records hold the
        // label, so a saved relation only matches again while the label text is the same. A label
        // saved under a different language falls into the free-text branch on reload.
        listRelation = new ArrayList<>();
        listRelation.add(new CustomSpinnerData("1", getString(R.string.self)));
        listRelation.add(new CustomSpinnerData("2", getString(R.string.husband)));
        listRelation.add(new CustomSpinnerData("3", getString(R.string.wife)));
        listRelation.add(new CustomSpinnerData("4", getString(R.string.father)));
        listRelation.add(new CustomSpinnerData("5", getString(R.string.mother)));
        listRelation.add(new CustomSpinnerData("6", getString(R.string.brother)));
        listRelation.add(new CustomSpinnerData("7", getString(R.string.sister)));
        listRelation.add(new CustomSpinnerData("8", getString(R.string.son)));
        listRelation.add(new CustomSpinnerData("9", getString(R.string.daughter)));
        listRelation.add(new CustomSpinnerData("10", getString(R.string.step_father)));
        listRelation.add(new CustomSpinnerData("11", getString(R.string.step_mother)));
        listRelation.add(new CustomSpinnerData("12", getString(R.string.step_brother)));
        listRelation.add(new CustomSpinnerData("13", getString(R.string.step_sister)));
        listRelation.add(new CustomSpinnerData("14", getString(R.string.son_in_law)));
        listRelation.add(new CustomSpinnerData("15", getString(R.string.daughter_in_law)));
        listRelation.add(new CustomSpinnerData("16", getString(R.string.grandson)));
        listRelation.add(new CustomSpinnerData("17", getString(R.string.granddoughter)));
        listRelation.add(new CustomSpinnerData("18", getString(R.string.great_grandson)));
        listRelation.add(new CustomSpinnerData("19", getString(R.string.great_grand_daughter)));
        listRelation.add(new CustomSpinnerData("20", getString(R.string.father_in_law)));
        listRelation.add(new CustomSpinnerData("21", getString(R.string.mother_in_law)));
        listRelation.add(new CustomSpinnerData("22", getString(R.string.brother_in_law)));
        listRelation.add(new CustomSpinnerData("23", getString(R.string.sister_in_law)));
        listRelation.add(new CustomSpinnerData("24", getString(R.string.nephew)));
        listRelation.add(new CustomSpinnerData("25", getString(R.string.neice)));
        listRelation.add(new CustomSpinnerData("26", getString(R.string.uncle)));
        listRelation.add(new CustomSpinnerData("27", getString(R.string.aunt)));
        listRelation.add(new CustomSpinnerData("28", getString(R.string.adopted_child)));
        listRelation.add(new CustomSpinnerData("29", getString(R.string.grandfather)));
        listRelation.add(new CustomSpinnerData("30", getString(R.string.grandmother)));
        listRelation.add(new CustomSpinnerData("31", getString(R.string.cousin)));
        listRelation.add(new CustomSpinnerData("32", getString(R.string.domestic_servant)));
        listRelation.add(new CustomSpinnerData("98", getString(R.string.other_relatives)));
        listRelation.add(new CustomSpinnerData("99", getString(R.string.dont_know)));

        mBinding.spRelationWithRespondent.setHint(getString(R.string.select_relation));
        // A saved relation that equals a label, ignoring case, is handed to the adapter. Any other
        // saved text hands over the other label and shows the saved text in the free-text relation
        // field.
        if (contactInfoModel != null) {
            if (isExistRelation(contactInfoModel.getRespondentRelation())) {
                mBinding.spRelationWithRespondent.setAdapter(new CustomSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, listRelation, contactInfoModel.getRespondentRelation()));
            } else {
                mBinding.spRelationWithRespondent.setAdapter(new CustomSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, listRelation, getString(R.string.other)));
                mBinding.etRelationWithRespondent.setVisibility(View.VISIBLE);
                mBinding.etRelationWithRespondent.setText(contactInfoModel.getRespondentRelation());
            }
        } else {
            mBinding.spRelationWithRespondent.setAdapter(new CustomSpinnerAdapter(mContext, R.layout.spinner_arrow_layout1, listRelation, null));
        }
        // Opens the free-text relation field only for the entry whose label equals R.string.other,
        // and sets isSelectRelationWithRespondent to match. Saving then takes the typed text
        // instead of the label.
        mBinding.spRelationWithRespondent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The position indexes listRelation directly, so the adapter must present its
                // items in list order.
                if (listRelation.get(position).getValue().equalsIgnoreCase(getString(R.string.other))) {
                    mBinding.etRelationWithRespondent.setVisibility(View.VISIBLE);
                    mBinding.etRelationWithRespondent.requestFocus();
                    isSelectRelationWithRespondent = true;
                } else {
                    isSelectRelationWithRespondent = false;
                    mBinding.etRelationWithRespondent.setVisibility(View.GONE);
                }

                // Records the key of the chosen relation.
                respondentRelation = listRelation.get(position).getKey();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens the respondent's free-text name on the not-in-list entry. Any other entry,
        // including select at position 0, hides it and clears the flag.
        mBinding.spNameOfRespondent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (memberList.get(position).getHeaderValue().equalsIgnoreCase(getString(R.string.not_in_list))) {
                    mBinding.etNameOfRespondent.setVisibility(View.VISIBLE);
                    mBinding.etNameOfRespondent.requestFocus();
                    isSelectRespondentName = true;
                } else {
                    isSelectRespondentName = false;
                    mBinding.etNameOfRespondent.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mBinding.spNameOfPrimaryContactPerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The second test reads the text of the row view itself, so the cast requires the
                // adapter's row view to be an AppCompatTextView. Either test opening the field
                // makes the primary's typed name subject to the length check.
                if (memberList.get(position).getHeaderValue().equalsIgnoreCase(getString(R.string.not_in_list)) || ((AppCompatTextView) view).getText().toString().equalsIgnoreCase(getString(R.string.not_in_list))) {
                    mBinding.etNameOfPrimaryContactPerson.setVisibility(View.VISIBLE);
                    mBinding.etNameOfPrimaryContactPerson.requestFocus();
                    isSelectPrimaryContactName = true;
                } else {
                    isSelectPrimaryContactName = false;
                    mBinding.etNameOfPrimaryContactPerson.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Handles three cases: not-in-list, not-available, and every other entry. Only the last
        // two change the tertiary block, and only not-available hides it.
        mBinding.spNameOfSecondaryContactPerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Not-in-list: shows the free-text name and the secondary mobile, and focuses the
                // name.
                if (memberListSecond.get(position).getHeaderValue().equalsIgnoreCase(getString(R.string.not_in_list))) {
                    mBinding.etNameOfSecondaryContactPerson.setVisibility(View.VISIBLE);
                    mBinding.etNameOfSecondaryContactPerson.requestFocus();
                    mBinding.tvSecondaryContactMobile.setVisibility(View.VISIBLE);
                    mBinding.etSecondaryContactMobile.setVisibility(View.VISIBLE);
                    isSelectSecondaryContactName = true;
                } else if (memberListSecond.get(position).getHeaderValue().equalsIgnoreCase(getString(R.string.not_available))) {
                    mBinding.etSecondaryContactMobile.setText("");
                    mBinding.tvSecondaryContactMobile.setVisibility(View.GONE);
                    mBinding.etSecondaryContactMobile.setVisibility(View.GONE);
                    mBinding.etNameOfSecondaryContactPerson.setVisibility(View.GONE);
                    isSelectSecondaryContactName = false;

                    mBinding.llNameOfTertiaryContactPerson.setVisibility(View.GONE);
                    mBinding.tvNameOfTertiaryContactPerson.setVisibility(View.GONE);
                    mBinding.spNameOfTertiaryContactPerson.setVisibility(View.GONE);
                    mBinding.etNameOfTertiaryContactPerson.setVisibility(View.GONE);
                    mBinding.tvTertiaryContactMobile.setVisibility(View.GONE);
                    mBinding.etTertiaryContactMobile.setText("");
                    mBinding.etTertiaryContactMobile.setVisibility(View.GONE);
                    return;

                } else {
                    // A member or the select entry: the free-text name appears only when the row
                    // view's text reads not-in-list. The secondary mobile is shown either way.
                    if (((AppCompatTextView) view).getText().toString().equalsIgnoreCase(getString(R.string.not_in_list))) {
                        mBinding.etNameOfSecondaryContactPerson.setVisibility(View.VISIBLE);
                        isSelectSecondaryContactName = true;
                    } else {
                        mBinding.etNameOfSecondaryContactPerson.setVisibility(View.GONE);
                        isSelectSecondaryContactName = false;
                    }
                    mBinding.tvSecondaryContactMobile.setVisibility(View.VISIBLE);
                    mBinding.etSecondaryContactMobile.setVisibility(View.VISIBLE);
                }
                // Every other secondary choice shows the tertiary block and, after the initial
                // selection, clears the tertiary mobile. Changing the secondary selection therefore
                // discards a typed tertiary number.
                mBinding.llNameOfTertiaryContactPerson.setVisibility(View.VISIBLE);
                mBinding.tvNameOfTertiaryContactPerson.setVisibility(View.VISIBLE);
                mBinding.spNameOfTertiaryContactPerson.setVisibility(View.VISIBLE);
                mBinding.etNameOfTertiaryContactPerson.setVisibility(View.VISIBLE);
                mBinding.tvTertiaryContactMobile.setVisibility(View.VISIBLE);
                if (isSecondarySelectionMade) {
                    mBinding.etTertiaryContactMobile.setText("");
                }
                isSecondarySelectionMade = true;
                mBinding.etTertiaryContactMobile.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Follows the primary listener's two tests, but only the list-entry match moves focus to
        // the typed name.
        mBinding.spNameOfTertiaryContactPerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (memberList.get(position).getHeaderValue().equalsIgnoreCase(getString(R.string.not_in_list))) {
                    mBinding.etNameOfTertiaryContactPerson.setVisibility(View.VISIBLE);
                    mBinding.etNameOfTertiaryContactPerson.requestFocus();
                    isSelectTertiaryContactName = true;
                } else if (((AppCompatTextView) view).getText().toString().equalsIgnoreCase(getString(R.string.not_in_list))) {
                    isSelectTertiaryContactName = true;
                    mBinding.etNameOfTertiaryContactPerson.setVisibility(View.VISIBLE);
                } else {
                    isSelectTertiaryContactName = false;
                    mBinding.etNameOfTertiaryContactPerson.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Returns true when any relation label equals the given text, ignoring case, so a saved label
     * in different letter case still matches. A null relation matches nothing. It needs
     * listRelation to be built first, which setView does before calling it.
     */
    private boolean isExistRelation(String relation) {
        boolean isExist = false;
        for (CustomSpinnerData databean : listRelation) {
            if (databean.getValue().equalsIgnoreCase(relation)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Compares each memberList entry's individual id with the argument, ignoring case. The select
     * and not-in-list entries carry strIndividualId, so after setView the current individual's id
     * always returns true. It must not be called before setView has built memberList.
     */
    public boolean isExist(String individualId) {
        boolean isExist = false;

        for (HHMemberListingModel databean : memberList) {
            if (databean.getHhIndividualId().equalsIgnoreCase(individualId)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Normalizes each member label by trimming it and turning newlines into spaces, then compares
     * it with the argument, ignoring case. The argument itself is not normalized. Saving stores
     * labels the same way, so a label "A\nB" is saved as "A B" and matches again on reload. A
     * saved name equal to the select or not-in-list label also counts as a match.
     */
    private boolean checkHeaderValue(String headerValue) {
        boolean isExist = false;

        for (HHMemberListingModel databean : memberList) {
            if (databean.getHeaderValue().trim().replaceAll("\n", " ").equalsIgnoreCase(headerValue)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Only the submit view is wired to this handler, and onClick ignores any other view id.
     */
    private void setOnClickListeners() {
        mBinding.tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                // Nothing is written unless every check passes. On a failure, checkValidation has
                // already shown a toast and the dialog stays open.
                if (checkValidation()) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHContactInfoTable table = new HHContactInfoTable(myDatabase);
                    // Deleting before inserting makes each save replace this individual's record
                    // instead of adding a second one. Because of that, the created and updated
                    // times below both take the time of the latest save.
                    table.delete(appSession.getUserId(), strVillageId, strHHId, strIndividualId);

                    HHContactInfoModel infoModel = new HHContactInfoModel();
                    infoModel.setUserId(appSession.getUserId());
                    infoModel.setProjectId(strProjectId);
                    infoModel.setSiteId(strSiteId);
                    infoModel.setVillageId(strVillageId);
                    infoModel.setHhId(strHHId);
                    infoModel.setIndividualId(strIndividualId);

                    infoModel.setPersonName(mBinding.etPersonName.getText().toString().trim());
                    String strResRelation;
                    // A name from a member spinner is its label with newlines turned into spaces.
                    // On not-in-list, the typed text is used instead. The respondent test is
                    // written as a negation but gives the same choice as the three contact lines
                    // below.
                    strResRelation = ((!((HHMemberListingModel) mBinding.spNameOfRespondent.getSelectedItem()).getHeaderValue().equalsIgnoreCase(getString(R.string.not_in_list)))) ? ((HHMemberListingModel) mBinding.spNameOfRespondent.getSelectedItem()).getHeaderValue().replaceAll("\n", " ") : mBinding.etNameOfRespondent.getText().toString();
                    infoModel.setRespondentName((strResRelation).trim());
                    String strRepresentRelation;
                    // The relation flag, not the selected label, chooses between the typed text
                    // and the label. The flag holds whatever the relation listener last set.
                    strRepresentRelation = isSelectRelationWithRespondent ? mBinding.etRelationWithRespondent.getText().toString() : ((CustomSpinnerData) mBinding.spRelationWithRespondent.getSelectedItem()).getValue();
                    infoModel.setRespondentRelation((strRepresentRelation).trim());
                    String strPriContactPerson;
                    strPriContactPerson = (((HHMemberListingModel) mBinding.spNameOfPrimaryContactPerson.getSelectedItem()).getHeaderValue().equalsIgnoreCase(getString(R.string.not_in_list))) ? mBinding.etNameOfPrimaryContactPerson.getText().toString() : ((HHMemberListingModel) mBinding.spNameOfPrimaryContactPerson.getSelectedItem()).getHeaderValue().replaceAll("\n", " ");
                    infoModel.setPrimaryName((strPriContactPerson).trim());
                    infoModel.setPrimaryLand(mBinding.etPrimaryContactLandLine.getText().toString().trim());
                    infoModel.setPrimaryMobile(mBinding.etPrimaryContactMobile.getText().toString().trim());
                    String strSecContactPerson;
                    strSecContactPerson = (((HHMemberListingModel) mBinding.spNameOfSecondaryContactPerson.getSelectedItem()).getHeaderValue().equalsIgnoreCase(getString(R.string.not_in_list))) ? mBinding.etNameOfSecondaryContactPerson.getText().toString() : ((HHMemberListingModel) mBinding.spNameOfSecondaryContactPerson.getSelectedItem()).getHeaderValue().replaceAll("\n", " ");
                    infoModel.setSecondaryName((strSecContactPerson).trim());
                    // Secondary and tertiary landlines are always saved empty, because only the
                    // primary has a landline field.
                    infoModel.setSecondaryLand("");
                    infoModel.setSecondaryMobile(mBinding.etSecondaryContactMobile.getText().toString().trim());
                    String strTerContactPerson;
                    // Runs even when not-available has hidden the tertiary block. The name then
                    // comes from whatever the tertiary spinner still holds, and the tertiary
                    // mobile was cleared to empty.
                    strTerContactPerson = (((HHMemberListingModel) mBinding.spNameOfTertiaryContactPerson.getSelectedItem()).getHeaderValue().equalsIgnoreCase(getString(R.string.not_in_list))) ? mBinding.etNameOfTertiaryContactPerson.getText().toString() : ((HHMemberListingModel) mBinding.spNameOfTertiaryContactPerson.getSelectedItem()).getHeaderValue().replaceAll("\n", " ");

                    infoModel.setTertiaryName((strTerContactPerson).trim());
                    infoModel.setTertiaryLand("");
                    infoModel.setTertiaryMobile(mBinding.etTertiaryContactMobile.getText().toString().trim());
                    infoModel.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                    infoModel.setUpdatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    table = new HHContactInfoTable(myDatabase);
                    table.insertToTable(infoModel, 0);
                    Toast.makeText(mContext, getString(R.string.successfully_saved), Toast.LENGTH_SHORT).show();
                    // The listener receives the fragment's root view, not the submit view, so code
                    // sharing that listener sees the root view's id.
                    if (onClickListener != null) {
                        onClickListener.onClick(getView());
                    }
                    // Dismissed only after a save. Every validation failure returns earlier and
                    // keeps the dialog open.
                    dismiss();
                }
                break;
        }

    }

    /**
     * Runs the checks in screen order and stops at the first failure, showing its toast and often
     * focusing the field, so each tap shows at most one message. Returns true only when the end is
     * reached.
     */
    private boolean checkValidation() {
        // Position 0 carries the select label, so this rejects a respondent that was never chosen.
        if (((HHMemberListingModel) mBinding.spNameOfRespondent.getSelectedItem()).getHeaderValue().equalsIgnoreCase(getString(R.string.select))) {
            CommonUtils.showToast(mContext, getString(R.string.ple_select_respondent_name), true);
            return false;
        }
        // Set by the respondent listener on not-in-list. The typed name must then have at least 2
        // characters after trimming: " A " fails, "Al" passes.
        if (isSelectRespondentName) {

            if (mBinding.etNameOfRespondent.getText().toString().trim().equalsIgnoreCase("")) {
                CommonUtils.showToast(mContext, getString(R.string.ple_enter_name), true);
                mBinding.etNameOfRespondent.requestFocus();
                return false;
            } else if (mBinding.etNameOfRespondent.getText().toString().trim().length() < 2) {
                CommonUtils.showToast(mContext, getString(R.string.ple_enter_valid_name), true);
                mBinding.etNameOfRespondent.requestFocus();
                return false;
            }

            if (!(mBinding.spRelationWithRespondent.getSelectedItem() instanceof CustomSpinnerData)) {
                CommonUtils.showToast(mContext, getString(R.string.ple_select_relation), true);
                return false;
            }
        }

        // Rejects the relation whenever the selected item is not a CustomSpinnerData, which also
        // covers having no selection, because instanceof is false for null.
        if (!(mBinding.spRelationWithRespondent.getSelectedItem() instanceof CustomSpinnerData)) {
            CommonUtils.showToast(mContext, getString(R.string.ple_select_relation), true);
            return false;
        }
        // A blank relation text fails only while the free-text relation field is active.
        if (isSelectRelationWithRespondent && mBinding.etRelationWithRespondent.getText().toString().trim().equalsIgnoreCase("")) {
            CommonUtils.showToast(mContext, getString(R.string.ple_enter_your_relation), true);
            mBinding.etRelationWithRespondent.requestFocus();
            return false;
        }
        // Rejects a primary contact left on the select entry at position 0.
        if (((HHMemberListingModel) mBinding.spNameOfPrimaryContactPerson.getSelectedItem()).getHeaderValue().equals(getString(R.string.select))) {
            CommonUtils.showToast(mContext, getString(R.string.ple_select_primary_contact), true);
            return false;
        }
        // A typed primary name needs at least 2 characters after trimming. The mobile rules that
        // follow apply whatever primary is chosen.
        if (isSelectPrimaryContactName) {

            if (mBinding.etNameOfPrimaryContactPerson.getText().toString().trim().equalsIgnoreCase("")) {
                CommonUtils.showToast(mContext, getString(R.string.ple_enter_name), true);
                mBinding.etNameOfPrimaryContactPerson.requestFocus();
                return false;
            } else if (mBinding.etNameOfPrimaryContactPerson.getText().toString().trim().length() < 2) {
                CommonUtils.showToast(mContext, getString(R.string.ple_enter_name), true);
                mBinding.etNameOfPrimaryContactPerson.requestFocus();
                return false;
            }
            if (mBinding.etPrimaryContactMobile.getText().toString().trim().equalsIgnoreCase("")) {
                CommonUtils.showToast(mContext, getString(R.string.ple_enter_mobile), true);
                mBinding.etPrimaryContactMobile.requestFocus();
                return false;
            } else if (mBinding.etPrimaryContactMobile.getText().toString().trim().length() < 10) {
                CommonUtils.showToast(mContext, getString(R.string.ple_enter_valid_mobile), true);
                mBinding.etPrimaryContactMobile.requestFocus();
                return false;
            }
        }
        // The primary mobile is required for every primary choice and needs at least 10 characters
        // after trimming. "12345" fails and a 10-digit number passes, because only the length is
        // tested, not the characters.
        if (mBinding.etPrimaryContactMobile.getText().toString().trim().equalsIgnoreCase("")) {
            CommonUtils.showToast(mContext, getString(R.string.ple_enter_mobile), true);
            mBinding.etPrimaryContactMobile.requestFocus();
            return false;
        } else if (mBinding.etPrimaryContactMobile.getText().toString().trim().length() < 10) {
            CommonUtils.showToast(mContext, getString(R.string.ple_enter_valid_mobile), true);
            mBinding.etPrimaryContactMobile.requestFocus();
            return false;
        }

        // Applies only while the secondary free-text name is active and not-available is not
        // selected. The typed name needs at least 2 characters, and the secondary mobile must be
        // present and at least 10 characters.
        if (isSelectSecondaryContactName && !((HHMemberListingModel) mBinding.spNameOfSecondaryContactPerson.getSelectedItem()).getHeaderValue().trim().equalsIgnoreCase(getString(R.string.not_available))) {

            if (mBinding.etNameOfSecondaryContactPerson.getText().toString().trim().equalsIgnoreCase("")) {
                CommonUtils.showToast(mContext, getString(R.string.ple_enter_name), true);
                mBinding.etNameOfSecondaryContactPerson.requestFocus();
                return false;
            } else if (mBinding.etNameOfSecondaryContactPerson.getText().toString().trim().length() < 2) {
                CommonUtils.showToast(mContext, getString(R.string.ple_enter_valid_name), true);
                mBinding.etNameOfSecondaryContactPerson.requestFocus();
                return false;
            }
            if (!((HHMemberListingModel) mBinding.spNameOfSecondaryContactPerson.getSelectedItem()).getHeaderValue().equalsIgnoreCase(getString(R.string.select))) {
                if (mBinding.etSecondaryContactMobile.getText().toString().trim().equalsIgnoreCase("")) {
                    CommonUtils.showToast(mContext, getString(R.string.ple_enter_mobile), true);
                    mBinding.etSecondaryContactMobile.requestFocus();
                    return false;
                } else if (mBinding.etSecondaryContactMobile.getText().toString().trim().length() < 10) {
                    CommonUtils.showToast(mContext, getString(R.string.ple_enter_valid_mobile), true);
                    mBinding.etSecondaryContactMobile.requestFocus();
                    return false;
                }
            }

        }

        // For any secondary choice other than select and not-available, the secondary mobile must
        // be non-empty, and the next block requires at least 10 characters. Leaving the secondary
        // on select skips every secondary check.
        if (!((HHMemberListingModel) mBinding.spNameOfSecondaryContactPerson.getSelectedItem()).getHeaderValue().trim().equalsIgnoreCase(getString(R.string.select))) {
            if (!((HHMemberListingModel) mBinding.spNameOfSecondaryContactPerson.getSelectedItem()).getHeaderValue().trim().equalsIgnoreCase(getString(R.string.not_available))) {
                if (mBinding.etSecondaryContactMobile.getText().toString().trim().equalsIgnoreCase("")) {
                    CommonUtils.showToast(mContext, getString(R.string.ple_enter_mobile), true);
                    mBinding.etSecondaryContactMobile.requestFocus();
                    return false;
                }
            }
        }
        if (!((HHMemberListingModel) mBinding.spNameOfSecondaryContactPerson.getSelectedItem()).getHeaderValue().trim().equalsIgnoreCase(getString(R.string.select))) {
            if (!((HHMemberListingModel) mBinding.spNameOfSecondaryContactPerson.getSelectedItem()).getHeaderValue().trim().equalsIgnoreCase(getString(R.string.not_available))) {
                if (mBinding.etSecondaryContactMobile.getText().toString().trim().length() < 10) {
                    CommonUtils.showToast(mContext, getString(R.string.ple_enter_valid_mobile), true);
                    mBinding.etSecondaryContactMobile.requestFocus();
                    return false;
                }
            }
        }

        // A non-empty secondary mobile equal to the primary after trimming is rejected. For
        // example, "9876543210 " and " 9876543210" count as the same number.
        if (!((HHMemberListingModel) mBinding.spNameOfSecondaryContactPerson.getSelectedItem()).getHeaderValue().equalsIgnoreCase(getString(R.string.select))) {
            if (!mBinding.etSecondaryContactMobile.getText().toString().trim().equalsIgnoreCase("")) {
                if (mBinding.etSecondaryContactMobile.getText().toString().trim().equalsIgnoreCase(mBinding.etPrimaryContactMobile.getText().toString().trim())) {
                    CommonUtils.showToast(mContext, getString(R.string.primary_mobile_secondry_mobile_not_same), true);
                    return false;
                }
            }
        }


        // Reaching this line means every check above passed. The tertiary fields take no checks,
        // so their values are saved as entered.
        return true;
    }

}
