package org.bralaza.serviceModel;

public class UserDetailModel {

    public String roundCountHH;
    public String rid;
    public String user_study_type;
    public String picture;
    public String email;
    public String firstname;
    public String lastname;
    public String mobile;
    public String rolename;
    public String username;
    public String expiration_date;
    public String languageId;
    public String uid;
    public String user_code;
    public String base_url;
}
